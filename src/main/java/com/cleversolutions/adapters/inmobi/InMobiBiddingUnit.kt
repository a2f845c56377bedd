/*
 * Runs an InMobi bid. prepare binds a banner or interstitial agent that points back to this unit,
 * then asks it on the main thread to preload. The agent's fetch callbacks call onBidLoaded or
 * onBidFailed, which set the bid from InMobi's bid info or fail the request. After a loss, the
 * agent is dropped only once the bid has expired.
 */
package com.cleversolutions.adapters.inmobi

import android.content.Context
import androidx.annotation.MainThread
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.bidding.BidCallback
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.bidding.BidResponse
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.basement.CallHandler
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import org.json.JSONObject

class InMobiBiddingUnit(type: Int, data: AgentSettings, val placementId: Long) : BidRequest(type, data, false) {

    var networkName = "InMobi"

    override fun notifyLose(lossReason: Int, cpm: Double) {
        if (isExpired()) {
            agent?.logInfo("Ad has Expired")
            agent = null
            reset()
        }
    }

    override fun notifyWin(cpm: Double, listener: BidCallback) {
        listener.onResponse(JSONObject())
    }

    override fun prepare(context: Context, test: Int, settings: AdSettings, floor: String) {
        // Format 1 is the banner
        val ad = if (format == 1) InMobiBannerAgent(placementId, this)
        else InMobiInterstitialAgent(placementId, this)
        bindAgent(ad)
        // Any throw from preload fails the request with its text instead of escaping the
        // main-thread task.
        CallHandler.runOnMain(object : Runnable {
            override fun run() {
                try {
                    (agent as BiddingAgent).preload(context, this@InMobiBiddingUnit)
                } catch (e: Throwable) {
                    failWithMessage(e.toString())
                }
            }
        })
    }

    fun onBidLoaded(source: MediationAgent, info: AdMetaInfo) {
        // Callbacks from an agent that is no longer bound are ignored.
        if (agent != source) return
        val demandData = info.bidInfo
        // The source name falls back to "InMobi" when adSourceName is missing. The whole bid info
        // JSON becomes the response, priced at info.bid in USD.
        networkName = demandData.optString("adSourceName", "InMobi")
        bid = BidResponse(demandData, "", "", "USD", info.bid, "")
        startExpireTimer()
        onBidSuccess()
    }

    fun onBidFailed(source: MediationAgent, status: InMobiAdRequestStatus) {
        if (agent != source) return
        failWithMessage(status.message)
    }

    override val netName: String
        get() = networkName

    override fun createAgent(): MediationAgent {
        return agent!!
    }

    /**
     * Both agent classes implement this; preload must run on the main thread and only fetches the
     * bid.
     */
    interface BiddingAgent {

        @MainThread
        fun preload(context: Context, bidding: InMobiBiddingUnit)
    }
}
