/*
 * Shows InMobi interstitial and rewarded ads, either from the waterfall or as the agent of an
 * InMobiBiddingUnit. The InMobiInterstitial is created lazily in recover or preload and kept until
 * dispose. Its listener routes fetch results to the bidding unit, and load, show, click, dismiss
 * and reward events to this agent's callbacks.
 */
package com.cleversolutions.adapters.inmobi

import android.app.Activity
import android.content.Context
import com.cleversolutions.ads.mediation.MediationAgent
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import shared.adapters.common.inmobi.handleInMobiLoadError

class InMobiInterstitialAgent(val placementId: Long, bidding: InMobiBiddingUnit?) : MediationAgent(), InMobiBiddingUnit.BiddingAgent {

    val eventListener = InterstitialEventListener(bidding)
    var interstitial: InMobiInterstitial? = null

    override fun recover() {
        // Reuses the object created by preload, so a fetched bid is then loaded on the same ad.
        val ad = interstitial ?: InMobiInterstitial(getActivity()!!, placementId, eventListener).apply {
            interstitial = this
        }
        // Bidding ads finish through preloadManager.load after the preload fetch; waterfall ads
        // call load directly.
        if (eventListener.bidding != null) ad.preloadManager.load()
        else ad.load()
    }
    override fun loadAd() {
        postRecover()
    }
    override fun showAd() {
        // Relies on recover having created the interstitial; the !! throws otherwise.
        interstitial!!.show()
    }
    override fun isAllowed(): Boolean {
        return false
    }

    override fun preload(context: Context, bidding: InMobiBiddingUnit) {
        // The preload context is used when it is an Activity; otherwise a current activity must
        // exist.
        val ad = interstitial ?: InMobiInterstitial(context as? Activity
                ?: getActivity()!!, placementId, eventListener).apply {
            interstitial = this
        }
        ad.preloadManager.preload()
    }

    override fun isLoaded(): Boolean {
        return super.isLoaded() && interstitial != null
    }

    override fun isAvailable(): Boolean {
        // Availability also needs InMobi to report the ad as ready, not only the base state.
        return super.isAvailable() && interstitial?.isReady == true
    }

    override fun dispose() {
        super.dispose()
        interstitial = null
    }

    inner class InterstitialEventListener(val bidding: InMobiBiddingUnit?) : InterstitialAdEventListener() {

        override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
            postLoaded()
        }

        override fun onAdFetchSuccessful(ad: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            bidding?.onBidLoaded(this@InMobiInterstitialAgent, adMetaInfo)
        }

        override fun onAdClicked(ad: InMobiInterstitial, params: Map<Any, Any>) {
            postClick()
        }

        override fun onAdDismissed(ad: InMobiInterstitial) {
            // Dismissal schedules a delayed dispose instead of disposing at once.
            postDisposeDelayed()
        }

        override fun onAdDisplayed(ad: InMobiInterstitial, info: AdMetaInfo) {
            postShown()
        }

        override fun onAdDisplayFailed(ad: InMobiInterstitial) {
            postError("Internal")
        }

        override fun onRewardsUnlocked(ad: InMobiInterstitial, params: Map<Any, Any>) {
            postClosed()
        }

        override fun onAdFetchFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
            // Fetch failure fails only the bid; load failure below goes through the shared InMobi
            // error handler.
            bidding?.onBidFailed(this@InMobiInterstitialAgent, status)
        }

        override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
            handleInMobiLoadError(this@InMobiInterstitialAgent, status)
        }
    }
}
