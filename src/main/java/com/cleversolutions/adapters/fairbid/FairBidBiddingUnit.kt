/*
 * Wraps a FairBid ad load as a bid in the mediation auction. prepare picks an ad object by format
 * and binds it as the agent. That ad object then reports back through onBidLoaded or onBidFailed,
 * which either fill the bid and its price or fail the request. The ad's demand source and price
 * accuracy become netName and priority. notifyWin answers with an empty JSON object.
 */
package com.cleversolutions.adapters.fairbid

import android.content.Context
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.bidding.BidCallback
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.bidding.BidResponse
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.bidding.DeviceInfo
import com.fyber.fairbid.ads.ImpressionData
import org.json.JSONObject

class FairBidBiddingUnit(type: Int, data: AgentSettings, val placementId: Int) : BidRequest(type, data, false) {

    var networkName = "FairBid"

    // 1 when the exact payout is known, 2 when the price is estimated
    var priceStatus = 1

    /**
     * On a loss the agent is kept, so the loaded ad can still take part later; only an expired bid
     * clears the agent and resets the request.
     */
    override fun notifyLose(lossReason: Int, cpm: Double) {
        if (isExpired()) {
            agent?.logInfo("Loaded ad has Expired")
            agent = null
            reset()
        }
    }

    override fun notifyWin(cpm: Double, listener: BidCallback) {
        listener.onResponse(JSONObject())
    }

    fun onBidLoaded(source: MediationAgent, impression: ImpressionData) {
        // Callbacks from any agent other than the one currently bound are ignored, so an ad from
        // an earlier prepare cannot change this bid.
        if (agent != source) return
        networkName = impression.demandSource ?: "FairBid"
        val price: Double
        val netPayout = impression.netPayout
        // A negative netPayout or an undisclosed accuracy gives no usable price, so an estimate
        // for the network and format from DeviceInfo is used instead.
        if (netPayout < 0.0 || impression.priceAccuracy == ImpressionData.PriceAccuracy.UNDISCLOSED) {
            priceStatus = 2
            source.logWarning("Loaded with unknown price from $networkName")
            // The name is matched case-insensitively before the price lookup, e.g. "FACEBOOK"
            // becomes "Facebook".
            if (networkName.equals("facebook", true)) networkName = "Facebook"
            price = DeviceInfo.getNetworkPrice(networkName, format)
        } else {
            priceStatus = 1
            // netPayout is scaled by 1000 to a CPM, e.g. 0.0025 becomes 2.5.
            price = netPayout * 1000
        }
        val jsonBid = JSONObject().put("demand", networkName)
        bid = BidResponse(jsonBid, "", "", impression.currency, price, "")
        // The expire timer starts as soon as the bid exists; notifyLose later checks isExpired to
        // decide whether to drop the agent.
        startExpireTimer()
        source.postLoaded()
        onBidSuccess()
    }

    fun onBidFailed(source: MediationAgent, message: String) {
        if (agent != source) return
        // The agent gets the failure message first, then the request fails with a BidError
        // carrying the same message.
        source.postLoadFailed(message)
        fail(BidError(204, message, null), null, -1)
    }

    override fun prepare(context: Context, test: Int, settings: AdSettings, floor: String) {
        // Formats: 1 banner, 2 interstitial, 4 rewarded
        val ad = when (format) {
            1 -> FairBidBannerAd(this)
            2 -> FairBidInterstitialAd(placementId.toString(), this)
            4 -> FairBidRewardedAd(placementId.toString(), this)
            else -> TODO()
        }
        // The ad object must be bound before markRequested, or its callbacks would fail the agent
        // != source check.
        bindAgent(ad)
        ad.markRequested()
    }

    override val netName: String
        get() = networkName

    override val priority: Int
        get() = priceStatus

    override fun createAgent(): MediationAgent {
        // Returns the agent bound in prepare; the !! throws if called before prepare or after an
        // expired loss cleared it.
        return agent!!
    }

    override fun isBidReady(): Boolean {
        // A cleared agent makes this false even when the base request still holds a bid.
        return super.isBidReady() && agent?.isLoaded() == true
    }
}
