/*
 * Configures the AdColony SDK for the mediation layer and creates the banner, interstitial,
 * rewarded and bidding agents for it. prepareSettings must run before initMain, because initMain
 * passes appID and only the zones that prepareSettings collected to AdColony.configure. After
 * configuration succeeds, initMain asks the SDK for bidding signals. Initialization is reported
 * only from that signals callback, so signalData already holds the cleaned signal string when
 * success is reported. initBidding reads appID and sspId from this shared state and passes this
 * provider to AdColonyBidding.
 */
package com.cleversolutions.adapters.adcolony

import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyReward
import com.adcolony.sdk.AdColonyRewardListener
import com.adcolony.sdk.AdColonySignalsListener
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.internal.InternalSettings
import org.json.JSONObject

class AdColonyProvider : NetworkAdapter("AdColony"), AdColonyRewardListener {

    /**
     * Zone IDs passed to AdColony.configure. Because this is a set, an ID listed under two keys,
     * such as banner_Id and banner_rtb, is registered once.
     */
    val zones = HashSet<String>()
    var sspId = "YOUR_SSP_ID"
    var publisherId = "YOUR_PUBLISHER_ID"
    /**
     * Signal string from collectSignals with tabs and line breaks removed. It stays empty until
     * that callback delivers non-null data.
     */
    var signalData = ""

    override fun onReward(reward: AdColonyReward) {
        // ignore
    }

    override fun getRequiredVersion(): String {
        return ""
    }

    override fun getVersionAndVerify(): String {
        return "4.6.4"
    }

    override fun getVerifyError(): String {
        // An empty result means the app ID and at least one zone are both present. The app ID is
        // checked first.
        return when {
            appID.isEmpty() -> "App Id is empty"
            zones.isEmpty() -> "Have no zones"
            else -> ""
        }
    }

    override fun prepareSettings(settings: AgentSettings) {
        // Demo mode returns early, so sspId and publisherId keep their initial values and no
        // settings are read.
        if (settings.isDemo) {
            appID = "YOUR_ADCOLONY_APP_ID"
            zones.add("YOUR_BANNER_ZONE_ID")
            zones.add("YOUR_INTERSTITIAL_ZONE_ID")
            zones.add("YOUR_REWARDED_ZONE_ID")
            return
        }

        val data = settings.readSettings()
        // Each optString keeps the current value when the key is missing.
        appID = data.optString("appId", appID)
        sspId = data.optString("sspId", sspId)
        publisherId = data.optString("publisherId", publisherId)
        data.addZone("banner_Id")
        data.addZone("inter_Id")
        data.addZone("reward_Id")
        data.addZone("banner_rtb")
        data.addZone("inter_rtb")
        data.addZone("reward_rtb")
    }

    override fun initMain() {
        val context = contextService.application

        val config = AdColonyAppOptions()
            .setTestModeEnabled(isDemoAdMode())
            .setKeepScreenOn(true)

        // Multi window mode activity
        getMetaData("AC_MW")?.let {
            // A metadata value of "1" enables multi-window and any other present value disables
            // it. An absent key leaves the SDK default.
            config.setMultiWindowEnabled(it == "1")
        }

        getMetaData("AC_store")?.let { config.setOriginStore(it) }

        val userID = getUserID()
        if (!userID.isNullOrEmpty()) config.setUserID(userID)
        // A GDPR consent string in metadata is passed as is and takes priority. Otherwise a
        // userConsent of 0 leaves GDPR unset, 1 sends "1" and any other value sends "0".
        getMetaData("AC_gdpr")?.let {
            config.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true)
            config.setPrivacyConsentString(AdColonyAppOptions.GDPR, it)
        } ?: run {
            val gdpr = (settings as InternalSettings).userConsent
            if (gdpr != 0) {
                config.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true)
                config.setPrivacyConsentString(
                    AdColonyAppOptions.GDPR,
                    if (gdpr == 1) "1" else "0"
                )
            }
        }
        // Metadata CCPA uses the same inversion as the shared status below: "1" sends "0" and any
        // other value sends "1".
        getMetaData("AC_ccpa")?.let {
            config.setPrivacyFrameworkRequired(AdColonyAppOptions.CCPA, true)
            config.setPrivacyConsentString(AdColonyAppOptions.CCPA, if (it == "1") "0" else "1")
        } ?: run {
            // The shared CCPA status: 1 (opted out) sends "0", any other nonzero value "1".
            val ccpa = (settings as InternalSettings).ccpaStatus
            if (ccpa != 0) {
                config.setPrivacyFrameworkRequired(AdColonyAppOptions.CCPA, true)
                config.setPrivacyConsentString(AdColonyAppOptions.CCPA, if (ccpa == 1) "0" else "1")
            }
        }

        // If configure fails, initialization is reported as failed and no signals are collected.
        if (!AdColony.configure(context, config, appID, *zones.toTypedArray())) {
            onInitialized(false, "Internal Error on Configuration")
            return
        }

        // Initialization is reported only from these callbacks, so success waits for signal
        // collection to finish.
        AdColony.collectSignals(object : AdColonySignalsListener {
            override fun onSuccess(data: String?) {
                data?.let {
                    // Runs of tabs, newlines or carriage returns are removed, so "ab\r\n\tc"
                    // becomes "abc".
                    signalData = it.replace(Regex("[\\t\\n\\r]+"), "")
                }
                // Reached even when data is null, in which case signalData keeps its previous
                // value.
                onInitializeDelayed()
            }

            override fun onFailure() {
                onInitialized(false, "Internal Error on Configuration")
            }
        })
    }

    override fun initBanner(settings: AgentSettings): com.cleversolutions.ads.mediation.BannerAgent {
        // Waterfall agents get no ad markup.
        return BannerAgent(settings.getString("banner_Id", "YOUR_BANNER_ZONE_ID", null), null)
    }

    override fun initInterstitial(settings: AgentSettings): MediationAgent {
        return FullscreenAgent(settings.getString("inter_Id", "YOUR_INTERSTITIAL_ZONE_ID", null), false, null)
    }

    override fun initRewarded(settings: AgentSettings): MediationAgent {
        return FullscreenAgent(settings.getString("reward_Id", "YOUR_REWARDED_ZONE_ID", null), true, null)
    }

    override fun initBidding(adType: Int, settings: AgentSettings, size: AdSize?): BidRequest? {
        if (settings.isDemo)
            return null

        // Type 1 reads banner_rtb, 2 reads inter_rtb and 4 reads reward_rtb. Any other type gets
        // no bid request.
        val zone = when (adType) {
            1 -> settings.getString("banner_rtb", "YOUR_BANNER_ZONE_ID", "")
            2 -> settings.getString("inter_rtb", "YOUR_INTERSTITIAL_ZONE_ID", "")
            4 -> settings.getString("reward_rtb", "YOUR_REWARDED_ZONE_ID", "")
            else -> return null
        }
        // An empty zone turns bidding off for this type without a warning, while the missing IDs
        // below are logged.
        if (zone.isEmpty())
            return null
        if (sspId.isEmpty()) {
            warning("Bidding: SSP ID is not configured properly")
            return null
        }
        if (appID.isEmpty()) {
            warning("Bidding: AppId is not configured properly")
            return null
        }
        return AdColonyBidding(adType, settings, zone, this, size)
    }

    /**
     * Adds the value under key to zones only when it is present and non-empty.
     */
    fun JSONObject.addZone(key: String) {
        val zone = optString(key, "")
        if (zone.isNotEmpty()) {
            zones.add(zone)
        }
    }
}
