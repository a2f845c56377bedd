/*
 * Loads and shows FairBid rewarded ads for one placement and reports the outcome to its
 * FairBidBiddingUnit. Rewarded has a single static listener, so every instance shares a companion
 * map from placement to agent and forwards each callback to the agent stored for that placement.
 * Impression data must be present before a bid is won, and a missing value gets one more check
 * after 1000 ms.
 */
package com.cleversolutions.adapters.fairbid

import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.basement.CallHandler
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.ads.rewarded.RewardedListener
import java.util.concurrent.ConcurrentHashMap

/**
 * The mediation agent instance of the Fyber Rewarded SDK.
 */
class FairBidRewardedAd(
    val placementId: String,
    val bidding: FairBidBiddingUnit
) : MediationAgent(), RewardedListener, Runnable {

    override var net: String = "FairBid"

    override fun loadAd() {
        // Each load registers this agent again on the static Rewarded class, whose one listener
        // passes each callback on to the agent of its placement.
        agents[placementId] = this
        Rewarded.setRewardedListener(this)
        Rewarded.request(placementId)
    }

    override fun showAd() {
        Rewarded.show(placementId, getActivity())
    }

    /**
     * The first call comes from onAvailable with retrying true and may schedule run. run repeats
     * the check with retrying false, so missing data then fails the bid instead of retrying again.
     */
    fun notifyLoaded(retrying: Boolean){
        Rewarded.getImpressionData(placementId)?.also {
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
            // Errors thrown during the delayed check end the load through postLoadFailed.
            postLoadFailed(e.toString())
        }
    }

    /**
     * Both the base state and the SDK's own availability for this placement must agree.
     */
    override fun isAvailable() = super.isAvailable() && Rewarded.isAvailable(placementId)

    override fun onRequestStart(placement: String) {}

    override fun onAvailable(placement: String) {
        // A callback whose placement is not in the map does nothing.
        agents[placement]?.notifyLoaded(true)
    }

    override fun onUnavailable(placement: String) {
        agents[placement]?.run { bidding.onBidFailed(this, "No Fill") }
    }

    override fun onShow(placement: String, impressionData: ImpressionData) {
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

    override fun onCompletion(placement: String, completed: Boolean) {
        // postClosed reports the reward, so only a view watched to the end gets it.
        if (completed) agents[placement]?.postClosed()
    }

    companion object {
        private val agents = ConcurrentHashMap<String, FairBidRewardedAd>()
    }
}
