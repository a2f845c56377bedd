/*
 * Loads an AppLovin interstitial by zone or, when zoneId is empty, by the INTERSTITIAL size, and
 * keeps the received ad. Each showAd call shows that ad in a newly created AppLovinInterstitialAd.
 * This object is the load, display and click listener, so display, click and hide events come back
 * here as postShown, postClick and postDisposeDelayed.
 */
package com.cleversolutions.adapters.applovin

import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.cleversolutions.ads.mediation.MediationAgent
import shared.ads.util.errors.handleAppLovinLoadError

class AppLovinInterstitialAgent(
    val zoneId: String,
    val sdk: AppLovinSdk
) : MediationAgent(), AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {

    var ad: AppLovinAd? = null

    override fun failedToReceiveAd(errorCode: Int) {
        handleAppLovinLoadError(this, errorCode)
    }

    override fun loadAd() {
        if (zoneId.isEmpty()) {
            sdk.adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, this)
        } else {
            sdk.adService.loadNextAdForZoneId(zoneId, this)
        }
    }

    override fun adReceived(ad: AppLovinAd?) {
        // ad can be null here; postLoaded is still called, but isLoaded then stays false because
        // it also requires a stored ad.
        this.ad = ad
        postLoaded()
    }

    override fun showAd() {
        val dialog = AppLovinInterstitialAd.create(sdk, context)
        dialog.setAdClickListener(this)
        dialog.setAdDisplayListener(this)
        dialog.showAndRender(ad)
    }

    override fun isLoaded(): Boolean {
        return super.isLoaded() && ad != null
    }

    override fun dispose() {
        super.dispose()
        ad = null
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
}
