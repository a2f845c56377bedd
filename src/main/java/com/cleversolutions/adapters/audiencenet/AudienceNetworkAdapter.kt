/*
 * Sets up the Audience Network SDK for the mediation layer. prepareSettings collects the app id,
 * the platform id and every non-empty placement id, or fixed placeholders in demo mode. initMain
 * then initializes the SDK with those placements, and the result comes back through the
 * InitListener onInitialized, which converts it to the base onInitialized(Boolean, String). Plain
 * placements produce ad agents, while RTB placements produce AudienceNetworkBidder requests only
 * when both ids are known.
 */
package com.cleversolutions.adapters.audiencenet

import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.facebook.ads.AudienceNetworkAds
import org.json.JSONObject

class AudienceNetworkAdapter : NetworkAdapter("Facebook"), AudienceNetworkAds.InitListener {

    override fun getRequiredVersion() = "6.7.0"

    /**
     * A set, so a placement id used under several keys is registered once; while it is empty, both
     * verification and init fail.
     */
    private val zoneIds = HashSet<String>()

    private var platformId: String = ""

    override fun getVerifyError(): String {
        if (zoneIds.isEmpty()) return "Have no zones"
        return ""
    }

    override fun getVersionAndVerify(): String = getConstValue(
        "com.facebook.ads.BuildConfig", "VERSION_NAME")

    override fun initMain() {
        // With no placements, failure is reported at once and the SDK is never called.
        if (zoneIds.isEmpty()) return onInitialized(false, "Have no zones")
        val context = contextService.context
        // If the SDK is already initialized, success is reported without a second initialize call.
        if (AudienceNetworkAds.isInitialized(context)) {
            onInitialized(true, "")
            return
        }
        AudienceNetworkAds
            .buildInitSettings(context)
            .withPlacementIds(zoneIds.toList())
            .withInitListener(this)
            .initialize()
        // The result arrives later through onInitialized below. The placements are kept for a
        // later init attempt.
    }

    override fun initBanner(info: AgentSettings): BannerAgent =
        AudienceNetworkBanner(info.getString("banner_PlacementID", "YOUR_PLACEMENT_ID", null), null)

    override fun initInterstitial(info: AgentSettings): MediationAgent =
        AudienceNetworkInterstitial(info.getString("inter_PlacementID", "YOUR_PLACEMENT_ID", null), null)

    override fun initRewarded(info: AgentSettings): MediationAgent =
        AudienceNetworkRewarded(info.getString("reward_PlacementID", "YOUR_PLACEMENT_ID", null), null)

    override fun initBidding(type: Int, info: AgentSettings, size: AdSize?): BidRequest? {
        if (info.isDemo) return null
        // Both ids go into the bid request body and URL, so bidding is skipped until
        // prepareSettings has filled them.
        if (appID.isEmpty() || platformId.isEmpty()) return null
        // Format codes are 1 banner, 2 interstitial and 4 rewarded; any other type gets no bid
        // request.
        val zoneId = when (type) {
            1 -> info.getString("banner_rtb", "YOUR_BANNER_RTB_PLACEMENT_ID", "")
            2 -> info.getString("inter_rtb", "YOUR_INTER_RTB_PLACEMENT_ID", "")
            4 -> info.getString("reward_rtb", "YOUR_REWARD_RTB_PLACEMENT_ID", "")
            else -> return null
        }
        // A format without an RTB placement is left out of bidding instead of failing.
        if (zoneId.isEmpty()) return null
        return AudienceNetworkBidder(type, info, appID, platformId, zoneId, size)
    }

    override fun onInitialized(result: AudienceNetworkAds.InitResult?) {
        if (result != null && result.isSuccess) {
            onInitialized(true, "")
        } else {
            // A null result is reported as "Internal error".
            onInitialized(false, result?.message ?: "Internal error")
        }
    }

    override fun prepareSettings(info: AgentSettings) {
        if (info.isDemo) {
            appID = "YOUR_APP_ID"
            platformId = appID
            zoneIds.add("YOUR_PLACEMENT_ID")
            return
        }
        val obj = info.readSettings()
        // Ids that are already set are kept, so the first settings that carry a value fill each
        // one, and later calls only add placements.
        if (appID.isEmpty()) appID = obj.optString("appId")
        if (platformId.isEmpty()) platformId = obj.optString("platformId")

        // RTB and plain placement ids both go into zoneIds, so initMain hands every one of them to
        // the SDK.
        addZone(obj, "banner_rtb")
        addZone(obj, "inter_rtb")
        addZone(obj, "reward_rtb")

        addZone(obj, "banner_PlacementID")
        addZone(obj, "inter_PlacementID")
        addZone(obj, "reward_PlacementID")
    }

    private fun addZone(obj: JSONObject, key: String) {
        val id = obj.optString(key, "")
        if (id.isNotEmpty()) zoneIds.add(id)
    }
}
