/*
 * Loads an AppLovin rewarded video through a new AppLovinIncentivizedInterstitial on each loadAd,
 * by zone when zoneId is non-empty, and later shows that same object. This class is the preload,
 * display, click and video playback listener. Readiness needs both the base check and the SDK's
 * isAdReadyToDisplay, and a hidden ad leads to postDisposeDelayed.
 */
package com.cleversolutions.adapters.applovin

import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk
import com.cleversolutions.ads.mediation.MediationAgent
import shared.ads.util.errors.handleAppLovinLoadError

class AppLovinRewardedAgent(
    val zoneId: String,
    val sdk: AppLovinSdk
) : MediationAgent(), AppLovinAdVideoPlaybackListener, AppLovinAdLoadListener,
    AppLovinAdDisplayListener, AppLovinAdClickListener {

    var incentivized: AppLovinIncentivizedInterstitial? = null

    override fun failedToReceiveAd(errorCode: Int) {
        handleAppLovinLoadError(this, errorCode)
    }

    override fun loadAd() {
        val dialog = if (zoneId.isEmpty()) {
            AppLovinIncentivizedInterstitial.create(sdk)
        } else {
            AppLovinIncentivizedInterstitial.create(zoneId, sdk)
        }
        incentivized = dialog
        dialog.preload(this)
    }

    override fun adReceived(ad: AppLovinAd?) {
        postLoaded()
    }

    override fun showAd() {
        // The reward listener argument is null, so completion is taken only from
        // videoPlaybackEnded. showAd needs a prior loadAd, or the !! throws.
        incentivized!!.show(context, null, this, this, this)
    }

    override fun isLoaded(): Boolean {
        return super.isLoaded() && incentivized?.isAdReadyToDisplay == true
    }

    override fun dispose() {
        super.dispose()
        incentivized = null
    }

    override fun adClicked(ad: AppLovinAd?) {
        postClick()
    }

    override fun adDisplayed(ad: AppLovinAd?) {
        postShown()
    }

    override fun adHidden(ad: AppLovinAd?) {
        postDisposeDelayed()
    }

    override fun videoPlaybackBegan(ad: AppLovinAd?) {}

    override fun videoPlaybackEnded(
        ad: AppLovinAd?,
        percentViewed: Double,
        fullyWatched: Boolean
    ) {
        // Only a fully watched video calls postClosed. A partial view, such as percentViewed 60
        // with fullyWatched false, does nothing here.
        if (fullyWatched) postClosed()
    }
}
