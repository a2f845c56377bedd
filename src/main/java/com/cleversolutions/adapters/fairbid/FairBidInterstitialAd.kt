/*
 * Loads and shows FairBid interstitials for one placement and reports the outcome to its
 * FairBidBiddingUnit. The SDK keeps one static listener, so a shared companion map from placement
 * to agent lets whichever instance is registered route each callback to the right agent. A load
 * counts as won only once impression data is found, with one retry after a second.
 */
package com.cleversolutions.adapters.fairbid

import com.cleversolutions.basement.CallHandler
import com.cleversolutions.ads.mediation.MediationAgent
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.interstitial.InterstitialListener
import java.util.concurrent.ConcurrentHashMap

/**
 * The mediation agent instance of the Fyber Interstitial SDK.
 */
class FairBidInterstitialAd(
    val placementId: String,
    val bidding: FairBidBiddingUnit
) : MediationAgent(), InterstitialListener, Runnable {

    override fun loadAd() {
        // Each load registers this agent again on the static Interstitial class, whose one listener
        // passes each callback on to the agent of its placement.
        agents[placementId] = this
        Interstitial.setInterstitialListener(this)
        Interstitial.request(placementId)
    }

    override fun showAd() {
        Interstitial.show(placementId, getActivity())
    }

    /**
     * With impression data the bid is won. Without it, the first call (retrying true) schedules
     * run after 1000 ms, and run calls again with false, so a second miss fails the bid.
     */
    fun notifyLoaded(retrying: Boolean){
        Interstitial.getImpressionData(placementId)?.also {
            bidding.onBidLoaded(this, it)
        } ?: if (retrying) {
            logWarning("Loaded but Impression Data is null")
            CallHandler.postOnMainDelayed(1000L, this)
        } else bidding.onBidFailed(this, "Loaded but Impression Data is null")
    }

    override fun run() {
        try {
            notifyLoaded(false)
        } catch (e: Throwable) {
            // A throw during the retry becomes a plain load failure rather than a bid failure.
            postLoadFailed(e.toString())
        }
    }

    /**
     * Availability also asks the SDK, so an ad it no longer holds reads as unavailable.
     */
    override fun isAvailable() = super.isAvailable() && Interstitial.isAvailable(placementId)

    override fun onRequestStart(placement: String) {}

    override fun onAvailable(placement: String) {
        // Callbacks for a placement with no registered agent are ignored.
        agents[placement]?.notifyLoaded(true)
    }

    override fun onUnavailable(placement: String) {
        agents[placement]?.run { bidding.onBidFailed(this, "No Fill") }
    }

    override fun onShow(placement: String, impression: ImpressionData) {
        agents[placement]?.postShown()
    }

    override fun onHide(placement: String) {
        agents[placement]?.postDisposeDelayed()
    }

    override fun onClick(placement: String) {
        agents[placement]?.postClick()
    }

    override fun onShowFailure(placement: String, impression: ImpressionData) {
        agents[placement]?.postError("Internal")
    }

    companion object {
        private val agents = ConcurrentHashMap<String, FairBidInterstitialAd>()
    }
}
