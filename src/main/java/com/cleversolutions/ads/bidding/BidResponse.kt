package com.cleversolutions.ads.bidding

import com.cleversolutions.internal.bidding.DeviceInfo
import org.json.JSONObject

/**
 * Represents server bid response.
 * @param seatId identifies from which Bidder response received.
 */
class BidResponse internal constructor(
    internal val json: JSONObject,
    val seatId: String,
    val bidId: String,
    val currency: String,
    /** Returns price for the bid.*/
    val price: Double,
    /** Returns content bid markup. */
    val markup: String
) {
    internal constructor(json: JSONObject, seatId: String, bidId: String, currency: String)
            : this(json, seatId, bidId, currency, json.optDouble("price", 0.0), json.optString("adm"))

    internal var available: Boolean = true

    internal fun buildLossUrl(reason: Int, winPrice: Double): String? {
        // A loss URL is produced at most once per response.
        if (!available) {
            return null
        }
        // The flag is cleared before the empty check, so a response without "lurl" also uses up
        // its single call.
        available = false
        val url = json.optString("lurl")
        if (url.isEmpty()) {
            return null
        }
        return DeviceInfo.fillAuctionMacros(url, winPrice, reason, this)
    }
}
