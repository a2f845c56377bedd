/*
 * Wraps one MAX ad unit as a bid request. prepare builds and binds an agent for the format, and
 * that agent's load callbacks feed handleAdLoaded or handleAdLoadFailed. A successful load becomes
 * a BidResponse priced from MAX revenue or, when none is given, from a per-network estimate. The
 * same bound agent is returned by createAgent and stays bound until notifyLose finds the bid
 * expired.
 */
package com.cleversolutions.adapters.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.bidding.BidCallback
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.bidding.BidResponse
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.bidding.DeviceInfo
import java.util.Locale
import org.json.JSONObject

class AppLovinBiddingUnit(
    format: Int,
    settings: AgentSettings,
    val unitId: String,
    val adapter: AppLovinMediationAdapter
) : BidRequest(format, settings, false) {
    // 1 - revenue reported by MAX, 2 - estimated from the network price
    var priceType = 1
    var networkName = "MAX"

    fun getSdk(): AppLovinSdk = adapter.sdk

    fun handleAdLoaded(agent: MediationAgent, ad: MaxAd?) {
        // Callbacks from an agent that is no longer bound here are ignored, so a stale load cannot
        // overwrite the current bid.
        if (this.agent != agent) return
        if (ad == null) {
            agent.postLoadFailed("Loaded but ad info is null")
            fail(BidError(204, "Loaded but ad info is null", null), null, -1L)
            return
        }

        networkName = ad.networkName
        val cpm: Double
        // A negative revenue means MAX gave no price, so the network name is normalized and used
        // to look up an estimated CPM.
        if (ad.revenue < 0) {
            agent.logWarning("Loaded with unknown price from $networkName")
            priceType = 2
            networkName = when (networkName.lowercase(Locale.ENGLISH)) {
                "applovin" -> adapter.getNet()
                "facebook" -> "Facebook"
                "tiktok" -> "Pangle"
                else -> networkName
            }
            cpm = DeviceInfo.getNetworkPrice(networkName, format)
        } else {
            priceType = 1
            // Revenue is per impression and is scaled to a per-thousand price: 0.0025 becomes a
            // CPM of 2.5.
            cpm = ad.revenue * 1000
        }
        bid = BidResponse(JSONObject().put("demand", networkName), "", "", "USD", cpm, "")
        // The expiry timer starts before success is reported, so isExpired can later decide
        // whether notifyLose drops the ad.
        startExpireTimer()
        onBidSuccess()
    }

    fun handleAdLoadFailed(agent: MediationAgent, error: MaxError?) {
        if (this.agent != agent) return
        if (error == null) {
            fail(BidError(204, "No Fill", null), null, -1L)
        } else {
            fail(BidError(error.code, "${error.message}|${error.adLoadFailureInfo}", null), null, -1L)
        }
    }

    override fun isBidReady(): Boolean {
        return super.isBidReady() && agent?.isLoaded() == true
    }

    /**
     * Relies on prepare having bound an agent; called before that, the !! throws.
     */
    override fun createAgent(): MediationAgent = agent!!

    override fun notifyWin(cpm: Double, listener: BidCallback) {
        listener.onResponse(JSONObject())
    }

    /**
     * A lost bid keeps its loaded agent for later use unless it has expired, in which case the
     * agent is unbound and the request reset.
     */
    override fun notifyLose(lossReason: Int, price: Double) {
        if (isExpired()) {
            agent?.logInfo("Ad has Expired")
            agent = null
            reset()
        }
    }

    override fun prepare(context: Context, test: Int, adSettings: AdSettings, maxFloor: String) {
        // Formats 1, 2 and 4 map to banner, interstitial and rewarded agents; any other format
        // throws NotImplementedError.
        val agent: MediationAgent = when (format) {
            1 -> AppLovinMaxBannerAgent(this)
            2 -> AppLovinInterstitial(this)
            4 -> AppLovinRewarded(this)
            else -> throw NotImplementedError()
        }
        bindAgent(agent)
        agent.markRequested()
    }
}
