/*
 * Wraps an AppLovin MAX rewarded ad as a mediation agent. Unlike the interstitial, the ad comes
 * from MaxRewardedAd.getInstance rather than a new object, and there is no dispose override, so
 * the reference stays until the next load replaces it. SDK callbacks map to the base post*
 * methods. onUserRewarded reports completion through postClosed, onAdHidden schedules disposal,
 * and the video start and complete callbacks do nothing.
 */
package com.cleversolutions.adapters.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.cleversolutions.ads.mediation.MediationAgent

class AppLovinRewarded(val adUnit: AppLovinBiddingUnit) : MediationAgent(), MaxRewardedAdListener {

    private var rewardedAd: MaxRewardedAd? = null

    override fun isLoaded(): Boolean = super.isLoaded() && rewardedAd?.isReady == true

    override fun loadAd() {
        // The listener and load calls below use safe calls on the field even though it was just
        // assigned.
        rewardedAd = MaxRewardedAd.getInstance(adUnit.unitId, adUnit.getSdk(), getActivity())
        rewardedAd?.setListener(this)
        rewardedAd?.loadAd()
    }

    override fun showAd() {
        // The instance was obtained with the activity that was current at load time, and this
        // points it at the activity that is current now before showing.
        MaxRewardedAd.updateActivity(getActivity())
        // Throws if showAd runs before any loadAd, because the field is still null.
        rewardedAd!!.showAd()
    }

    override fun onAdClicked(ad: MaxAd?) {
        postClick()
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        postError("${error?.code} : ${error?.message}")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        postShown()
    }

    override fun onAdHidden(ad: MaxAd?) {
        postDisposeDelayed()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        postLoadFailed(error?.message ?: "No Fill")
        adUnit.handleAdLoadFailed(this, error)
    }

    override fun onAdLoaded(ad: MaxAd?) {
        postLoaded()
        adUnit.handleAdLoaded(this, ad)
    }

    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
        postClosed()
    }

    override fun onRewardedVideoCompleted(ad: MaxAd?) {
    }

    override fun onRewardedVideoStarted(ad: MaxAd?) {
    }
}
