/*
 * Carries a bidding failure's code, message and optional JSON data.
 */
package com.cleversolutions.ads.bidding

import org.json.JSONObject

class BidError internal constructor(
    /** Returns the error code. */
    var code: Int,
    var message: String,
    var data: JSONObject?
) {
    /**
     * Message-only form: code 0, no data.
     */
    internal constructor(text: String) : this(0, text, null)
}
