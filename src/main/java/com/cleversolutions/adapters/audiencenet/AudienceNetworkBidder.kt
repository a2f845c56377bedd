/*
 * Runs an OpenRTB-style bid request to Audience Network for one placement. prepare reads the
 * bidder token, builds the JSON body by hand and posts it to host/appId/placementbid.ortb.
 * configureConnection adds the same token as a routing header, so prepare must have set it first.
 * parseBidResponse succeeds only when the base parser yields a bid, and createAgent then builds
 * the matching agent carrying bidId. fail appends the server's error headers to the message.
 */
package com.cleversolutions.adapters.audiencenet

import android.content.Context
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.bidding.DeviceInfo
import com.facebook.ads.BidderTokenProvider
import java.net.HttpURLConnection
import java.util.UUID
import org.json.JSONObject

internal class AudienceNetworkBidder(
    format: Int,
    data: AgentSettings,
    private val appId: String,
    private val platformId: String,
    private val placementId: String,
    private val adSize: AdSize?
) : BidRequest(format, data, true) {

    /**
     * Set in prepare and read both by configureConnection and by the user.buyeruid field of the
     * body.
     */
    private var token: String? = null

    override fun configureConnection(node: HttpURLConnection) {
        node.setRequestProperty("X-FB-Pool-Routing-Token", token)
    }

    override fun fail(error: BidError, connection: HttpURLConnection?, elapsed: Long) {
        if (connection != null) {
            connection.getHeaderField("x-fb-debug")
            val msg = connection.getHeaderField("x-fb-an-errors")
            val req = connection.getHeaderField("x-fb-an-request-id")
            // Missing headers print as null, for example "timeout null Request ID:null".
            error.message = "${error.message} $msg Request ID:$req"
        }
        super.fail(error, connection, elapsed)
    }

    override fun prepare(context: Context, testFlag: Int, adSettings: AdSettings, priceFloor: String) {
        token = BidderTokenProvider.getBidderToken(context)
        // Without a token no request is sent and the bid fails with this message.
        if (token.isNullOrEmpty()) return failWithMessage("IDENTITY TOKEN NOT READY YET")
        // Compile request
        auctionId = UUID.randomUUID().toString()
        val impression: String = when (format) {
            1 -> {
                val h = adSize?.height ?: return failWithMessage("Banner have no size")
                // The height is rounded down to a supported size: 60 becomes 50, 100 becomes 90
                // and 300 becomes 250, while 40 fails.
                when {
                    h <= 49 -> return failWithMessage("Not supported banner height $h")
                    h <= 89 -> "\"banner\": {\"h\":50,\"w\":-1},"
                    h <= 249 -> "\"banner\": {\"h\":90,\"w\":-1},"
                    else -> "\"banner\": {\"h\":250,\"w\":-1},"
                }
            }
            2 -> "\"banner\": {\"h\":0,\"w\":0},\"instl\":1,"
            4 -> "\"video\": {\"h\":0,\"w\":0,\"ext\":{\"videotype\":\"rewarded\"}},"
            8 -> "\"native\": {\"h\":-1,\"w\":-1},"
            else -> return failWithMessage("Not supported ad format")
        }
        val bundle = context.packageName
        // Values are appended without JSON escaping, so the body stays valid only if the ids, user
        // agent, IP, advertising id and token contain no quotes or backslashes.
        val request = StringBuilder().apply {
            append("{\"id\":\"")
            append(auctionId)
            append("\",")
            append("\"imp\":[{")
            append("\"id\":\"")
            append(auctionId)
            append("\",")
            append(impression)
            append("\"tagid\":\"")
            append(placementId)
            append('\"')
            append("}],")
            append("\"app\":{")
            append("\"bundle\":\"")
            append(bundle)
            append("\",")
            append("\"publisher\":{\"id\":\"")
            append(appId)
            append("\"}},")
            append("\"device\":{")
            append("\"ua\":\"")
            append(DeviceInfo.userAgent)
            append("\",")
            append("\"ip\":\"")
            append(DeviceInfo.globalIp)
            append("\",")
            append("\"dnt\":0,")
            append("\"lmt\":0,")
            append("\"ifa\":\"")
            append(DeviceInfo.advertisingId)
            append("\"},")
            append("\"regs\":{\"coppa\":")
            append("0")
            append("},")
            append("\"user\":{\"buyeruid\":\"")
            append(token)
            append("\"},")
            append("\"ext\":{\"platformid\":\"")
            append(platformId)
            append("\"},")
            // Auction
            append("\"at\":2,")
            append("\"tmax\":2000,")
            append("\"test\":")
            append(testFlag)
            append('}')
        }
        // Start bidding (loading auction)
        sendPostRequest("$host/$appId/placementbid.ortb", request.toString())
    }

    override fun parseBidResponse(response: JSONObject) {
        super.parseBidResponse(response)
        // A response without a bid is reported as a 204 failure with no connection and an elapsed
        // time of -1.
        if (bid == null) fail(BidError(204, "Loaded empty Bid", response), null, -1L)
        else onBidSuccess()
    }

    /**
     * bidId passes the won bid to the agent, which then loads the placement with that bid.
     */
    override fun createAgent(): MediationAgent = when (format) {
        1 -> AudienceNetworkBanner(placementId, bidId)
        2 -> AudienceNetworkInterstitial(placementId, bidId)
        4 -> AudienceNetworkRewarded(placementId, bidId)
        else -> TODO()
    }

    companion object {
        /** The bid server; tests point it at a local one. */
        var host = "https://an.facebook.com"
    }
}
