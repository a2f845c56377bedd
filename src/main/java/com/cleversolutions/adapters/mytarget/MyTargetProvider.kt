/*
 * Serves as the entry point for the myTarget network. It reads network settings, creates bidders
 * for formats with a configured bidding slot, and creates direct agents with fixed or configured
 * slots. initMain() applies GDPR and CCPA choices before starting the SDK, then stores the bidder
 * token. Each MyTargetBidder sends that token as the buyer uid, together with this provider's
 * sspId and appID.
 */
package com.cleversolutions.adapters.mytarget

import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.internal.InternalSettings
import com.my.target.common.MyTargetManager
import com.my.target.common.MyTargetPrivacy

internal class MyTargetProvider : NetworkAdapter("myTarget") {

    /**
     * Stays empty until initMain() has run.
     */
    var bidderToken: String = ""
    var sspId: Int = 129

    init {
        MyTargetManager()
    }

    override fun getVersionAndVerify(): String {
        return getConstValue("com.my.target.common.MyTargetVersion", "VERSION")
    }

    override fun prepareSettings(info: AgentSettings) {
        if (!info.isDemo) {
            // readSettings() must return a value for non-demo settings, since the !! throws
            // otherwise. Missing keys keep the current sspId and appID.
            val data = info.readSettings()!!
            sspId = data.optInt("sspId", sspId)
            appID = data.optString("appId", appID)
        }
    }

    override fun getRequiredVersion() = "5.14.1"

    override fun initBidding(
        adType: Int,
        info: AgentSettings,
        size: AdSize?
    ): BidRequest? {
        // Demo settings never bid.
        if (info.isDemo) return null
        val json = info.readSettings()!!
        // 1 = banner, 2 = interstitial, 4 = rewarded
        val slotId = when (adType) {
            1 ->
                when {
                    // Uses the same height thresholds as the banner adapter, e.g. height 90 reads
                    // banner_rtbLEAD. A missing size counts as height 0, which gives slot 0.
                    size?.height ?: 0 > 249 -> json.optInt("banner_rtbMREC")
                    size?.height ?: 0 > 89 -> json.optInt("banner_rtbLEAD")
                    size?.height ?: 0 > 49 -> json.optInt("banner_rtb")
                    else -> 0
                }
            2 -> json.optInt("inter_rtb")
            4 -> json.optInt("reward_rtb")
            else -> 0
        }
        // A slot of zero or less, or a missing key, turns bidding off for this format.
        if (slotId < 1) return null
        if (appID.isEmpty()) {
            appID = json.optInt(json.keys().next()).toString()
        }
        // The bidder keeps this provider to read appID, sspId and bidderToken when it builds its
        // request.
        return MyTargetBidder(adType, info, slotId, size, this)
    }

    override fun initBanner(info: AgentSettings, size: AdSize): BannerAgent {
        // A height over 249 reads banner_MrecID and one over 89 reads banner_LeadID. Smaller
        // banners, or a lookup that gives 0, fall back to banner_SlotID; for example, height 50
        // always reads banner_SlotID.
        val slotId = when {
            size.height > 249 -> info.getInt("banner_MrecID", 64525, 0)
            size.height > 89 -> info.getInt("banner_LeadID", 81624, 0)
            else -> 0
        }.let {
            if (it == 0) info.getInt("banner_SlotID", 7250, null)
            else it
        }
        // Direct agents have no bidder, so they load by slot and send no win notice.
        return MyTargetBannerAdapter(slotId, null)
    }

    override fun initInterstitial(info: AgentSettings): MediationAgent {
        val slotId = info.getInt("inter_SlotID", 10138, null)
        return MyTargetInterstitialAdapter(slotId, null)
    }

    override fun initRewarded(info: AgentSettings): MediationAgent {
        val slotId = info.getInt("reward_SlotID", 45101, null)
        return MyTargetRewardedAdapter(slotId, null)
    }

    override fun initMain() {
        onDebugModeChanged(false)

        // A metadata value, when present, wins over saved settings. "1" grants GDPR consent and
        // any other value denies it.
        var state = getMetaData("MT_gdpr")
        if (state != null) {
            MyTargetPrivacy.setUserConsent(state == "1")
        } else {
            val saved = (settings as InternalSettings).userConsent
            // A saved consent of 0 changes nothing, 1 grants consent and any other value denies
            // it.
            if (saved != 0) MyTargetPrivacy.setUserConsent(saved == 1)
        }

        state = getMetaData("MT_ccpa")
        if (state != null) {
            // Here the meaning flips: a metadata value of "0" grants CCPA consent and any other
            // value denies it.
            MyTargetPrivacy.setCcpaUserConsent(state == "0")
        } else {
            val saved = (settings as InternalSettings).ccpaStatus
            // A saved status of 0 leaves the SDK flag untouched, and 1 (opted out) denies consent.
            if (saved != 0) MyTargetPrivacy.setCcpaUserConsent(saved != 1)
        }

        val context = contextService.context
        // Privacy flags are set before the SDK starts. The bidder token is read only after
        // initSdk, and initialization is then reported as successful.
        MyTargetManager.initSdk(context)
        bidderToken = MyTargetManager.getBidderToken(context)
        onInitialized(true, "")
    }

    override fun onDebugModeChanged(debugMode: Boolean) {
        MyTargetManager.setDebugMode(debugMode)
    }
}
