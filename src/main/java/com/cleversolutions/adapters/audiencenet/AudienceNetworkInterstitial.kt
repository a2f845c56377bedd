/*
 * Loads and shows an Audience Network interstitial, optionally from a bid. loadAd posts a recover,
 * and recover creates the InterstitialAd with the current activity or, failing that, the context,
 * and starts loading. SDK callbacks map to the base post* calls. Load error, dismissal and dispose
 * each pass the ad to applyTarget, whose destroyTarget override destroys it, and then clear the
 * field. Readiness requires an ad that is loaded and not invalidated.
 */
package com.cleversolutions.adapters.audiencenet

import com.cleversolutions.ads.mediation.MediationAgent
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class AudienceNetworkInterstitial internal constructor(
    private val placementId: String,
    private val bid: String?
) : MediationAgent(), InterstitialAdListener {

    private var interstitialAd: InterstitialAd? = null

    override fun destroyTarget(target: Any) {
        if (target is InterstitialAd) target.destroy()
    }

    override fun loadAd() = postRecover()

    override fun recover() {
        // Create a new ad instance
        val ad = InterstitialAd(getActivity() ?: context, placementId)
        // Save ad view instance
        interstitialAd = ad
        // Builds the ad load configuration
        val config = ad.buildLoadAdConfig().withAdListener(this)
        if (bid != null) {
            config.withBid(bid)
            logInfo("Request with bid: $bid")
        }
        // Start loading
        ad.loadAd(config.build())
    }

    override fun showAd() {
        // Throws if the ad was never created or has already been cleared by an error, dismissal or
        // dispose.
        interstitialAd!!.show()
    }

    override fun dispose() {
        super.dispose()
        applyTarget(interstitialAd)
        interstitialAd = null
    }

    override fun onAdClicked(ad: Ad?) {
        postClick()
    }

    override fun onLoggingImpression(ad: Ad?) {
    }

    override fun onAdLoaded(ad: Ad?) {
        postLoaded()
    }

    override fun onError(ad: Ad?, error: AdError?) {
        applyTarget(interstitialAd)
        interstitialAd = null
        if (error == null)
            postLoadFailed("Error is NULL")
        else postLoadFailed("${error.errorMessage} Code ${error.errorCode}", 180f)
    }

    override fun onInterstitialDisplayed(ad: Ad?) {
        postShown()
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        applyTarget(interstitialAd)
        interstitialAd = null
        // The SDK ad is destroyed at once on dismissal, while disposal of the agent itself is only
        // scheduled.
        postDisposeDelayed()
    }

    override fun checkAdReady(): Boolean =
        interstitialAd?.let { it.isAdLoaded && !it.isAdInvalidated } ?: false

    override fun isAvailable(): Boolean = super.isAvailable() && isReady()
}
