/*
 * Runs an OpenRTB-style auction for one myTarget slot. prepare() builds the JSON bid request by
 * hand from device, app and user data and posts it to endpoint. parseBidResponse() accepts the
 * reply only when the bid carries an id, and createAgent() builds the adapter for the ad format
 * with this bidder attached. That adapter loads the ad with bidId and calls notifyWinUrl() when
 * the ad is shown. notifyWin() derives the win URL from the bid's "burl" and keeps it in
 * pendingUrl until that call.
 */
package com.cleversolutions.adapters.mytarget

import android.content.Context
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.bidding.BidCallback
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.bidding.getLocationJson
import com.cleversolutions.ads.bidding.getNetworkClass
import com.cleversolutions.ads.bidding.getOperatorName
import com.cleversolutions.ads.bidding.getScreenSize
import com.cleversolutions.ads.bidding.getUserInfoJson
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.bidding.DeviceInfo
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

internal class MyTargetBidder(
    adType: Int,
    data: AgentSettings,
    private val slotId: Int,
    private val adSize: AdSize?,
    private val adapter: MyTargetProvider
) : BidRequest(adType, data, true) {

    /**
     * Filled by notifyWin() and emptied by notifyWinUrl() or a new prepare(); null means there is
     * nothing to send.
     */
    private var pendingUrl: String? = null

    override fun notifyWin(price: Double, listener: BidCallback) {
        // A missing or empty "burl" leaves null, so no win notice is sent; otherwise the URL's
        // auction macros are filled with the winning price.
        pendingUrl = bid?.run {
            val url = json.optString("burl")
            if (url.isEmpty()) null else DeviceInfo.fillAuctionMacros(url, price, 0, this)
        }
        super.notifyWin(price, listener)
    }

    fun notifyWinUrl() {
        pendingUrl?.let {
            // The URL is cleared before posting, so a second call, for example from a repeated
            // show, does nothing.
            pendingUrl = null
            CallHandler.postBinder(WinUrlTask(it, this))
        }
    }

    /**
     * Wraps the GET request in a Runnable so it runs as a posted task rather than inside the show
     * call.
     */
    private class WinUrlTask(val url: String, val bidder: MyTargetBidder) : Runnable {
        override fun run() {
            bidder.sendGetRequest(url, null)
        }
    }

    override fun prepare(context: Context, testMode: Int, adSettings: AdSettings, floor: String) {
        // Without a public IP no request is built or sent and the auction fails at once.
        if (DeviceInfo.globalIp.isEmpty()) {
            failWithMessage("Ip Address can not be null -- GDPR Consent opt-out may cause this")
            return
        }
        // Drops any win URL left over from an earlier auction so it can't be sent for this one.
        pendingUrl = null
        // The same fresh id serves as the request id, the impression id and, for video, the
        // companion id.
        auctionId = UUID.randomUUID().toString()
        val packageName = context.packageName
        val operator = getOperatorName(context)
        val connection = getNetworkClass(context)
        val screen = getScreenSize(context)
        val user = getUserInfoJson()
            .put("id", DeviceInfo.advertisingId)
            .put("ext", JSONObject().put("buyeruid", adapter.bidderToken))
        val language = Locale.getDefault().toString()

        // floor is written unquoted, so it must already be JSON number text such as "0.5".
        val general = StringBuilder(2048).append("{")
            .append("\"id\":\"").append(auctionId).append("\",")
            .append("\"imp\":[{")
            .append("\"id\":\"").append(auctionId).append("\",")
            .append("\"bidfloor\":").append(floor).append(",")
            .append("\"bidfloorcur\":\"USD\",")
            .append("\"tagid\":\"").append(slotId).append("\",")
        // 1 = banner, 2 = interstitial, 4 = rewarded
        when (format) {
            1 -> general.append(
                when {
                    // For example, a height of 100 asks for 728x90. A missing adSize counts as
                    // height 0 and fails the auction before anything is sent.
                    adSize?.height ?: 0 > 249 -> "\"banner\": {\"h\":250,\"w\":300},"
                    adSize?.height ?: 0 > 89 -> "\"banner\": {\"h\":90,\"w\":728},"
                    adSize?.height ?: 0 > 49 -> "\"banner\": {\"h\":50,\"w\":320},"
                    else -> {
                        failWithMessage("NOT SUPPORTED AD FORMAT")
                        return
                    }
                }
            )
            // Interstitials are requested as a banner impression with the interstitial flag set.
            2 -> general.append("\"banner\": {\"pos\":7}, \"instl\":1,")
            // Rewarded ads are requested as video sized to the full screen and lasting up to 60
            // seconds, with a 240x400 companion.
            4 ->
                general.append("\"video\":{")
                    .append("\"mimes\":[\"video/mp4\"],")
                    .append("\"minduration\":0,")
                    .append("\"maxduration\":60,")
                    .append("\"protocols\":[3,4],")
                    .append("\"w\":").append(screen.x).append(",")
                    .append("\"h\":").append(screen.y).append(",")
                    .append("\"skip\":0,")
                    .append("\"pos\":7,")
                    .append("\"companionad\":[{")
                    .append("\"id\":\"").append(auctionId).append("\",")
                    .append("\"w\":240,")
                    .append("\"h\":400,")
                    .append("\"btype\":[4],")
                    .append("\"pos\":4").append("}]").append("},")
            else -> {
                failWithMessage("NOT SUPPORTED AD FORMAT")
                return
            }
        }
        // appCategories and blockedCategories are inserted raw between fields, so each must be
        // empty or a fragment ending in a comma to keep the JSON valid.
        general.append("\"secure\":0")
            .append("}],")
            .append("\"app\":{")
            .append("\"id\":\"").append(adapter.appID).append("\",")
            .append("\"name\":\"").append(DeviceInfo.appName).append("\",")
            .append("\"bundle\":\"").append(packageName).append("\",")
            .append(DeviceInfo.appCategories)
            .append("\"storeurl\":\"https://play.google.com/store/apps/details?id=")
            .append(packageName).append("\",")
            .append("\"ver\":\"").append(DeviceInfo.appVersion).append("\"")
            .append("},")
            .append("\"device\":{")
            .append("\"ua\":\"").append(DeviceInfo.userAgent).append("\",")
            .append("\"geo\":").append(getLocationJson()).append(",")
            .append("\"lmt\":0,")
            .append("\"ip\":\"").append(DeviceInfo.globalIp).append("\",")
            .append("\"ifa\":\"").append(DeviceInfo.advertisingId).append("\",")
            .append("\"carrier\":\"").append(operator).append("\",")
            .append("\"make\":\"").append(DeviceInfo.deviceBrand).append("\",")
            .append("\"model\":\"").append(DeviceInfo.deviceModel).append("\",")
            .append("\"os\":\"Android\",")
            .append("\"osv\":\"").append(DeviceInfo.osVersion).append("\",")
            .append("\"w\":").append(screen.x).append(",")
            .append("\"h\":").append(screen.y).append(",")
            .append("\"language\":\"").append(language).append("\",")
            .append("\"devicetype\":").append(DeviceInfo.deviceType).append(",")
            .append("\"connectiontype\":").append(connection)
            .append("},")
            .append("\"user\":").append(user).append(",")
            .append("\"at\":2,")
            .append(DeviceInfo.blockedCategories)
            .append("\"ext\":{\"pid\": ").append(adapter.sspId).append("},")
            .append("\"cur\":[\"USD\"],")
            .append("\"tmax\":").append(2000).append(",")
            .append("\"test\":").append(testMode)
            .append("}")
        sendPostRequest(endpoint, general.toString())
    }

    /**
     * Null when there is no bid; optString gives an empty string when the bid has no "id".
     */
    override val bidId: String?
        get() = bid?.json?.optString("id")

    override fun parseBidResponse(response: JSONObject) {
        // super parses the response first, so bid is set before its id is checked.
        super.parseBidResponse(response)
        val bidId = bid?.json?.optString("id")
        // A bid without an id can't be loaded by the SDK, so it is turned into a failure with code
        // 204 and the raw response.
        if (bidId.isNullOrEmpty()) {
            fail(BidError(204, "Bid ID is empty", response), null, -1L)
        } else {
            onBidSuccess()
        }
    }

    override fun createAgent(): MediationAgent {
        return when (format) {
            // Each agent gets this bidder, so it loads from bidId and sends the win notice when
            // shown; formats other than 1, 2 and 4 throw.
            1 -> MyTargetBannerAdapter(slotId, this)
            2 -> MyTargetInterstitialAdapter(slotId, this)
            4 -> MyTargetRewardedAdapter(slotId, this)
            else -> throw NotImplementedError()
        }
    }

    companion object {
        /** The OpenRTB exchange; tests point it at a local server. */
        internal var endpoint = "https://ad.mail.ru/api/bid"
    }
}
