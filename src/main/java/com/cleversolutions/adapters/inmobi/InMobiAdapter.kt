/*
 * Connects the InMobi SDK to the mediation. prepareSettings reads the account ID and
 * getVerifyError rejects an empty one. initMain sets logging and sound, then on the main thread
 * runs this adapter as a function through invoke. That step applies targeting and starts the SDK
 * with this adapter as the init listener, and onInitializationComplete passes the result to
 * onInitialized. The init methods build banner, interstitial and rewarded agents, or a bidding
 * unit, from placement IDs in the agent settings.
 */
package com.cleversolutions.adapters.inmobi

import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.InternalSettings
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import org.json.JSONObject

class InMobiAdapter : NetworkAdapter("InMobi"), SdkInitializationListener, () -> Unit {

    override fun getVersionAndVerify(): String {
        return InMobiSdk.getVersion()
    }

    /**
     * Returns null only when there is no IM_gdpr metadata and userConsent is 0. Otherwise "gdpr"
     * is "1", and consent availability comes from the metadata value "1" or, without metadata,
     * from userConsent 1. E.g. no metadata with userConsent 2 gives gdpr_consent_available false.
     */
    fun buildGdprConsent(): JSONObject? {
        val data = JSONObject()
        var availableGDPR = false
        val userGDPR = getMetaData("IM_gdpr")
        if (userGDPR == null) {
            when ((settings as InternalSettings).userConsent) {
                0 -> return null // Skip gdpr attributes
                1 -> availableGDPR = true
            }
        } else if (userGDPR == "1") {
            availableGDPR = true
        }
        data.put("gdpr_consent_available", availableGDPR)
        data.put("gdpr", "1")
        // The consent string is added only when IM_iab metadata exists.
        getMetaData("IM_iab")?.let {
            data.put("gdpr_consent", it)
        }
        return data
    }

    override fun prepareSettings(info: AgentSettings) {
        // An appID that is already set is kept; only an empty one is read from AccountID.
        if (appID.isEmpty()) appID = info.getString("AccountID", "YOUR_INMOBI_ACCOUNT_ID", "")
    }

    override fun getRequiredVersion(): String {
        return "9.2.1"
    }

    override fun getVerifyError(): String {
        if (appID.isEmpty()) return "Empty account ID"
        return ""
    }

    override fun initMain() {
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE)
        InMobiSdk.setApplicationMuted(false)
        CallHandler.runOnMain { invoke() }
    }

    override fun onInitializationComplete(error: Error?) {
        onInitialized(error == null, error?.localizedMessage ?: "")
    }

    override fun onDebugModeChanged(isEnabled: Boolean) {
        InMobiSdk.setLogLevel(if (isEnabled) InMobiSdk.LogLevel.DEBUG else InMobiSdk.LogLevel.NONE)
    }

    override fun onMuteAdSoundsChanged(mute: Boolean) {
        InMobiSdk.setApplicationMuted(mute)
    }

    override fun invoke() {
        val targeting = AndroidAdsDefaults.targeting
        // Targeting errors are only logged as a warning, so SDK init below still runs.
        try {
            val age = targeting.age
            // Age 0 is treated as not set and is not sent.
            if (age != 0) InMobiSdk.setAge(age)
            // Gender: 1 male, 2 female
            when (targeting.gender) {
                1 -> InMobiSdk.setGender(InMobiSdk.Gender.MALE)
                2 -> InMobiSdk.setGender(InMobiSdk.Gender.FEMALE)
            }
            val location = targeting.location
            if (location != null) {
                InMobiSdk.setLocation(location)
            }
        } catch (e: Throwable) {
            warning(e.toString())
        }
        try {
            // buildGdprConsent may pass null here. A throw from init is reported as a failed
            // initialization instead of escaping.
            InMobiSdk.init(contextService.context, appID, buildGdprConsent(), this)
        } catch (error: Throwable) {
            onInitialized(false, error.toString())
        }
    }

    override fun initBanner(info: AgentSettings): BannerAgent {
        return InMobiBannerAgent(info.getLong("banner_PlacementID",
                1476700515284L, null), null)
    }

    override fun initInterstitial(info: AgentSettings): MediationAgent {
        return InMobiInterstitialAgent(info.getLong("inter_PlacementID",
                1474764471193L, null), null)
    }

    override fun initRewarded(info: AgentSettings): MediationAgent {
        // Rewarded reuses the interstitial agent class; only the settings key differs.
        return InMobiInterstitialAgent(info.getLong("reward_PlacementID",
                1604172258933L, null), null)
    }

    override fun initBidding(type: Int, info: AgentSettings, size: AdSize?): BidRequest? {
        // Formats: 1 banner, 2 interstitial, 4 rewarded
        val placementId = when (type) {
            1 -> info.getLong("banner_rtb", 1476700515284L, 0L)
            2 -> info.getLong("inter_rtb", 1474764471193L, 0L)
            4 -> info.getLong("reward_rtb", 1604172258933L, 0L)
            else -> 0L
        }
        // A zero ID, whether read from settings or given by an unknown type, disables bidding for
        // that format.
        if (placementId == 0L) return null
        return InMobiBiddingUnit(type, info, placementId)
    }
}
