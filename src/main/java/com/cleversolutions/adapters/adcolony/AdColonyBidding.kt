/*
 * Builds and sends a bid request for one ad placement to the bid server, then turns the server's
 * JSON reply into a win or a failure. prepare assembles the request body by hand from device
 * details, the adapter's identifiers and the requested ad size, and posts it to host.
 * parseBidResponse reads the reply and either calls onBidSuccess or fails with a readable no-bid
 * reason. Every failure that goes through fail gets the server's request id appended when a
 * connection carries one, and createAgent turns a won bid into an agent for the matching format.
 */
package com.cleversolutions.adapters.adcolony

import android.content.Context
import android.os.Build
import android.security.NetworkSecurityPolicy
import com.adcolony.sdk.AdColony
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.bidding.getLocationJson
import com.cleversolutions.ads.bidding.getNetworkClass
import com.cleversolutions.ads.bidding.getOperatorName
import com.cleversolutions.ads.bidding.getScreenSize
import com.cleversolutions.ads.bidding.getUserInfoJson
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.bidding.DeviceInfo
import org.json.JSONObject
import java.net.HttpURLConnection
import java.util.Locale
import java.util.UUID

/**
 * adSize picks the kind of impression: null asks for video, and a non-null size asks for a banner
 * whose fixed size prepare derives from the height alone.
 */
internal class AdColonyBidding(
    format: Int,
    data: AgentSettings,
    val zoneId: String,
    val adapter: AdColonyProvider,
    val adSize: AdSize?
) : BidRequest(format, data, true) {

    /**
     * Evaluated once per request object: it is 1 only on API 23 or higher when the platform
     * network security policy permits cleartext traffic, and any exception while checking yields
     * 0.
     */
    private val secure = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted
        ) 1 else 0
    } catch (ignored: Throwable) {
        0
    }

    /**
     * When a connection is given and it carries the x-adc-requestid header, the value is appended
     * to the message, so "Timeout" with header abc becomes "Timeout RequestID: abc"; with a null
     * connection the message is passed on unchanged.
     */
    public override fun fail(error: BidError, con: HttpURLConnection?, loadingTime: Long) {
        con?.getHeaderField("x-adc-requestid")?.let {
            error.message = error.message + " RequestID: " + it
        }
        super.fail(error, con, loadingTime)
    }

    public override fun prepare(context: Context, test: Int, adSettings: AdSettings, floor: String) {
        // An empty global IP ends the request here with a failure, before any id is generated or
        // anything is sent.
        if (DeviceInfo.globalIp.isEmpty()) {
            failWithMessage("Ip Address can not be null -- GDPR Consent opt-out may cause this")
            return
        }
        // One fresh UUID serves as both the request id and the single impression id below.
        auctionId = UUID.randomUUID().toString()
        val bundleID = context.packageName
        val operator = getOperatorName(context)
        val networkClass = getNetworkClass(context)
        val language = Locale.getDefault().language
        val screenSize = getScreenSize(context)

        val adcData = adapter.signalData
        val appid = adapter.appID
        val userInfo = getUserInfoJson()
        val sspId = adapter.sspId
        val publisherId = adapter.publisherId
        val sdkVersion = AdColony.getSDKVersion()

        // The JSON is written as text, so floor is inserted as-is and must already be valid number
        // text such as 0.5; 2048 is only the starting capacity of the buffer.
        val builder = StringBuilder(2048)
            .append("{\"id\":\"").append(auctionId).append("\",")
            .append("\"imp\":[{")
            .append("\"id\":\"").append(auctionId).append("\",")
            .append("\"bidfloor\":").append(floor).append(",")
            .append("\"bidfloorcur\":\"USD\",")

        val bannerHeight = adSize?.height
        // Without an ad size the impression is a video sized to the full screen, and this branch
        // closes its own object.
        if (bannerHeight == null) {
            builder.append("\"video\": {")
                .append("\"w\":").append(screenSize.x).append(",")
                .append("\"h\":").append(screenSize.y).append(",")
                .append("\"battr\":[],")
                .append("\"mimes\":[\"video/mp4\"],")
                .append("\"minduration\":5,")
                .append("\"maxduration\":60,")
                .append("\"linearity\":1},")
        } else if (bannerHeight > 249) {
            // Heights map down to the largest fixed size they reach: 250 or more gives 300x250, 90
            // to 249 gives 728x90 (a height of 100 lands here), and 50 to 89 gives 320x50.
            builder.append("\"banner\": {\"h\":250,\"w\":300,")
        } else if (bannerHeight > 89) {
            builder.append("\"banner\": {\"h\":90,\"w\":728,")
        } else if (bannerHeight > 49) {
            builder.append("\"banner\": {\"h\":50,\"w\":320,")
        } else {
            // Heights below 50 fail the request without sending it.
            failWithMessage("NOT SUPPORTED AD FORMAT")
            return
        }
        // The banner branches leave their object open, so these shared battr and mimes fields
        // complete and close it; the video branch has already closed its own.
        if (bannerHeight != null) {
            builder.append("\"battr\":[],")
                .append("\"mimes\":[\"text/html\",\"text/javascript\",\"image/gif\",\"image/png\",\"image/jpeg\"]},")
        }

        // Ext data
        builder.append("\"secure\":").append(secure).append(",")
            .append("\"ext\":{")
            .append("\"adc_data\":\"").append(adcData).append("\",")
            .append("\"adc_zone_id\":\"").append(zoneId).append("\",")
            .append("\"adc_app_id\":\"").append(appid).append("\"}}],")

            .append("\"app\":{")
            .append("\"id\":\"").append(appid).append("\",")
            .append("\"name\":\"").append(DeviceInfo.appName).append("\",")
            .append(DeviceInfo.appCategories)
            .append("\"bundle\":\"").append(bundleID).append("\",")
            .append("\"storeurl\":\"https://play.google.com/store/apps/details?id=")
            .append(bundleID).append("\",")
            .append("\"publisher\":{")
            .append("\"id\":\"").append(publisherId).append("\"}},")

            .append("\"device\":{")
            .append("\"ua\":\"").append(DeviceInfo.userAgent).append("\",")
            .append("\"geo\":").append(getLocationJson()).append(",")
            .append("\"dnt\":0,")
            .append("\"ip\":\"").append(DeviceInfo.globalIp).append("\",")
            .append("\"ifa\":\"").append(DeviceInfo.advertisingId).append("\",")
            .append("\"carrier\":\"").append(operator).append("\",")
            .append("\"make\":\"").append(DeviceInfo.deviceBrand).append("\",")
            .append("\"model\":\"").append(DeviceInfo.deviceModel).append("\",")
            .append("\"os\":\"android\",")
            .append("\"osv\":\"").append(DeviceInfo.osVersion).append("\",")
            .append("\"w\":").append(screenSize.x).append(",")
            .append("\"h\":").append(screenSize.y).append(",")
            .append("\"language\":\"").append(language).append("\",")
            .append("\"devicetype\":").append(DeviceInfo.deviceType).append(",")
            .append("\"connectiontype\":").append(networkClass).append("},")

            .append("\"regs\":{")
            .append("\"coppa\":").append(0).append("},")
            .append("\"user\":").append(userInfo).append(",")
            .append("\"at\":2,")
            .append("\"cur\":[\"USD\"],")
            .append(DeviceInfo.blockedCategories)
            .append("\"displaymanagerver\":\"").append(sdkVersion).append("\",")
            .append("\"tmax\":").append(2000).append(",")
            .append("\"test\":").append(test)
            .append("}")

        // The SSP id travels as a query parameter, while the body is the JSON text built above.
        sendPostRequest("$host/bid_request?ssp_id=" + sspId, builder.toString())
    }

    public override fun parseBidResponse(response: JSONObject) {
        super.parseBidResponse(response)
        if (bid == null) {
            // optInt returns 0 when nbr is absent or not a number, and 0 falls through to "Unknown
            // Error".
            val reason = when (response.optInt("nbr")) {
                1 -> "Technical Error"
                2 -> "Invalid Request"
                3 -> "Known Web Spider"
                4 -> "Suspected Non-Human Traffic"
                5 -> "Cloud, Data center, or Proxy IP"
                6 -> "Unsupported Device"
                7 -> "Blocked Publisher or Site"
                8 -> "Unmatched User"
                9 -> "Daily Reader Cap Met"
                10 -> "Daily Domain Cap Met"
                else -> "Unknown Error"
            }
            // The failure comes from the parsed reply rather than a live connection, so no
            // connection is passed and the loading time is -1; 204 is the error code.
            fail(BidError(204, reason, response), null, -1L)
        } else {
            onBidSuccess()
        }
    }

    override fun createAgent() : MediationAgent  {
        // Format codes follow the inline comments: 2 and 4 both get a fullscreen agent and differ
        // only by the rewarded flag, while 1 gets a banner agent; each agent receives the zone and
        // the won bid id.
        return when (format) {
            2 -> FullscreenAgent(zoneId, false, bidId) // interstitial
            4 -> FullscreenAgent(zoneId, true, bidId) // rewarded
            1 -> BannerAgent(zoneId, bidId) // banner
            else -> TODO()
        }
    }

    companion object {
        /** The bid server; tests point it at a local one. */
        var host = "https://rtb.adcolony.com"
    }
}
