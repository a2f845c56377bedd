package com.cleversolutions.ads.bidding

import org.json.JSONObject

/**
 * Result of a win or loss notice request.
 */
interface BidCallback {
    fun onResponse(response: JSONObject)
    fun onFailure(error: BidError)
}
