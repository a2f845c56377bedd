/*
 * Loads and shows an Audience Network rewarded video, optionally from a bid, with the same
 * recover-based loading and destroy-through-applyTarget cleanup as the interstitial. The callbacks
 * map differently: the impression log counts as shown, video completion is reported through
 * postClosed, and closing destroys the ad and schedules the agent's disposal. Readiness requires
 * an ad that is loaded and not invalidated.
 */
package com.cleversolutions.adapters.audiencenet

import com.cleversolutions.ads.mediation.MediationAgent
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

class AudienceNetworkRewarded internal constructor(
    private val placementId: String,
    private val bid: String?
) : MediationAgent(), RewardedVideoAdListener {

    private var rewardedVideoAd: RewardedVideoAd? = null

    override fun destroyTarget(target: Any) {
        if (target is RewardedVideoAd) target.destroy()
    }

    override fun loadAd() = postRecover()

    override fun recover() {
        // Create a new ad instance
        val ad = RewardedVideoAd(getActivity() ?: context, placementId)
        // Save ad view instance
        rewardedVideoAd = ad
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
        rewardedVideoAd!!.show()
    }

    override fun dispose() {
        super.dispose()
        applyTarget(rewardedVideoAd)
        rewardedVideoAd = null
    }

    override fun onAdClicked(ad: Ad?) {
        postClick()
    }

    override fun onLoggingImpression(ad: Ad?) {
        // The impression, not a display callback, is what marks the ad as shown.
        postShown()
    }

    override fun onRewardedVideoClosed() {
        applyTarget(rewardedVideoAd)
        rewardedVideoAd = null
        postDisposeDelayed()
    }

    /**
     * Completion is reported separately from closing, so a video closed before it completes
     * produces no postClosed here.
     */
    override fun onRewardedVideoCompleted() {
        postClosed()
    }

    override fun onAdLoaded(ad: Ad?) {
        postLoaded()
    }

    override fun onError(ad: Ad?, error: AdError?) {
        applyTarget(rewardedVideoAd)
        rewardedVideoAd = null
        if (error == null)
            postLoadFailed("Error is NULL")
        else postLoadFailed("${error.errorMessage} Code ${error.errorCode}", 180f)
    }

    override fun checkAdReady(): Boolean =
        rewardedVideoAd?.let { it.isAdLoaded && !it.isAdInvalidated } ?: false

    /**
     * The explicit null check makes a cleared ad unavailable regardless of what isReady returns.
     */
    override fun isAvailable(): Boolean = super.isAvailable() && rewardedVideoAd != null && isReady()
}
