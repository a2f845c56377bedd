/*
 * Wraps a Yandex RewardedAd for the MediationAgent base, with the same load, show and dispose flow
 * as the interstitial adapter. recover builds a new ad for placement with this adapter as
 * listener, requests it with the shared targeting, and then stores it in rewardedAd. Readiness
 * depends on both the stored ad and the SDK's isLoaded flag.
 */
package com.cleversolutions.adapters.yandex

import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.AdsSettings
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

/**
 * Yandex - Rewarded format ad
 */
internal class YandexRewardedAdapter(val placement: String) : MediationAgent(),
    RewardedAdEventListener {

    private var rewardedAd: RewardedAd? = null

    override fun isAllowed() = false

    override fun destroyTarget(target: Any) {
        if (target is RewardedAd) target.destroy()
    }

    override fun recover() {
        val ad = RewardedAd(AdsSettings.contextService.context)
        ad.setBlockId(placement)
        ad.setRewardedAdEventListener(this)
        val builder = AdRequest.Builder()
        val targeting = AndroidAdsDefaults.targeting
        // Age is sent only when positive; gender codes other than 1 or 2 send nothing.
        if (targeting.age > 0) builder.setAge(targeting.age.toString())
        // Gender codes: 1 - male, 2 - female
        if (targeting.gender == 2) builder.setGender("female") else if (targeting.gender == 1) builder.setGender("male")
        targeting.location?.let { builder.setLocation(it) }
        ad.loadAd(builder.build())
        rewardedAd = ad
    }

    override fun loadAd() {
        postRecover()
    }

    override fun isLoaded() = super.isLoaded() && rewardedAd != null

    override fun isAvailable(): Boolean {
        return isLoaded() && isReady()
    }

    override fun showAd() {
        // Throws NullPointerException when no ad is stored.
        rewardedAd!!.show()
    }

    override fun checkAdReady() = rewardedAd?.isLoaded == true

    override fun dispose() {
        super.dispose()
        applyTarget(rewardedAd)
        rewardedAd = null
    }

    override fun onAdLoaded() = postLoaded()

    override fun onAdFailedToLoad(error: AdRequestError) = postLoadFailed(error.description ?: "No fill")

    override fun onAdShown() = postShown()

    override fun onAdClicked() = postClick()

    /**
     * Dismissal only leads to postDisposeDelayed; the reward is reported separately by onRewarded.
     */
    override fun onAdDismissed() = postDisposeDelayed()

    /**
     * Earning the reward is what reports postClosed, so a dismissal without a reward never calls
     * it.
     */
    override fun onRewarded(reward: Reward) = postClosed()
}
