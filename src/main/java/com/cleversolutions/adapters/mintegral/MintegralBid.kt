/*
 * Runs one Mintegral header bid for a banner, interstitial or rewarded format and turns the
 * winning bid into an ad agent. prepare() starts a BidManager with this object as its listener,
 * and onSuccessed or onFailed report the result back. A valid reply is kept in response and given
 * to the base class as a BidResponse. notifyWin and notifyLose then send win or loss notices
 * through that stored reply, and createAgent builds the agent from the bid ID and the request
 * parameters. reset() drops the reply, so isBidReady stays false until a new bid arrives.
 */
package com.cleversolutions.adapters.mintegral

import android.content.Context
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.bidding.BidCallback
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.bidding.BidResponse
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.MediationAgent
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.mbbid.out.CommonBidRequestParams
import org.json.JSONObject

class MintegralBid(
    format: Int,
    settings: AgentSettings,
    placementId: String,
    unitId: Int,
    bannerSize: AdSize?
) : BidRequest(format, settings, false), BidListennning {

    /**
     * Built once in init and reused by every prepare call, which only changes its floor price.
     */
    private val bidParams: CommonBidRequestParams
    /**
     * Application context set in prepare and used for win and loss notices; it is null before the
     * first prepare.
     */
    private var context: Context? = null
    private var response: BidResponsed? = null
    /**
     * True from prepare until the first notifyWin, so at most one win notice goes out per request.
     */
    private var winPending = false

    init {
        // Format 1 is a banner and needs the ad size
        bidParams = if (format == 1) {
            // A banner request without a size throws at construction time.
            if (bannerSize == null) throw Error("Banner have no Ad Size")
            BannerBidRequestParams(
                placementId,
                unitId.toString(),
                bannerSize.width,
                bannerSize.height
            )
        } else CommonBidRequestParams(placementId, unitId.toString())
    }

    override fun createAgent(): MediationAgent {
        // Throws IllegalStateException when no bid ID is set, so a successful bid must come first.
        val token = checkNotNull(bidId)
        // 1 = banner, 2 = interstitial, 4 = rewarded
        return when (format) {
            // The cast holds because init builds BannerBidRequestParams whenever format is 1.
            1 -> MintegralBannerAd(bidParams as BannerBidRequestParams, token)
            2 -> MintegralInterstitialVideoAd(bidParams, token)
            4 -> MintegralRewardVideoAd(bidParams, token)
            else -> throw Error("Not supported type $format")
        }
    }

    override fun reset() {
        super.reset()
        response = null
    }

    override fun notifyLose(reason: Int, price: Double) {
        // Loss notices and the reset happen only when isExpired() returns true; otherwise the call
        // does nothing.
        if (isExpired()) {
            val loseReason =
                if (reason == 2) // timeout
                    BidLossCode.bidTimeOut()
                else BidLossCode.bidPriceNotHighest()
            response?.sendLossNotice(context, loseReason)
            reset()
        }
    }

    override fun notifyWin(price: Double, callback: BidCallback) {
        // winPending is cleared even when response is null, so any later call before a new prepare
        // reports failure.
        if (winPending) {
            winPending = false
            response?.let {
                it.sendWinNotice(context)
                callback.onResponse(JSONObject())
                return
            }
        }
        callback.onFailure(BidError("Bid is null"))
    }

    override fun prepare(
        context: Context,
        test: Int,
        settings: AdSettings,
        floor: String
    ) {
        this.context = context.applicationContext
        winPending = true
        // "0.0" means no bid floor
        if (floor == "0.0") bidParams.mFloorPrice = null
        else bidParams.mFloorPrice = floor
        val manager = BidManager(bidParams)
        manager.setBidListener(this)
        manager.bid()
    }

    override fun onSuccessed(bidResponsed: BidResponsed?) {
        if (bidResponsed == null) {
            fail(BidError(204, "Loaded empty bid", null), null, -1L)
            return
        }
        // For example "1.25" becomes 1.25, while an empty or non-numeric price gives null and the
        // bid is rejected with a loss notice.
        val price = bidResponsed.price.toDoubleOrNull()
        if (price == null) {
            bidResponsed.sendLossNotice(
                context,
                BidLossCode.bidPriceNotHighest()
            )
            fail(BidError(406, "Price is empty or not Double: ${bidResponsed.price}", null), null, -1L)
            return
        }
        // The bid token is the ad markup that the created agent is given later; a bid without it
        // is rejected.
        val adm = bidResponsed.bidToken
        if (adm == null) {
            bidResponsed.sendLossNotice(
                context,
                BidLossCode.bidPriceNotHighest()
            )
            fail(
                BidError(
                    406,
                    "AdMarkup is empty with price: " + price,
                    null
                ),
                null,
                -1L
            )
            return
        }
        val ext = JSONObject()
        // Price, currency and bid ID come straight from the Mintegral reply, with an empty JSON
        // object as extra data.
        bid = BidResponse(ext, "", bidResponsed.bidId, bidResponsed.cur, price, adm)
        // Set before onBidSuccess runs, so isBidReady and notifyWin can already use the reply.
        response = bidResponsed
        startExpireTimer()
        onBidSuccess()
    }

    override fun onFailed(msg: String?) {
        fail(BidError(204, msg ?: "", null), null, -1L)
    }

    override fun isBidReady(): Boolean {
        return super.isBidReady() && response != null
    }
}
