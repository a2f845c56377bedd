/*
 * Connects the AppLovin SDK to the mediation layer. prepareSettings reads the SDK key, initMain
 * applies privacy flags, builds the SDK instance and starts initialization, and onSdkInitialized
 * reports completion. The init methods then create zone-based agents for direct ads or
 * AppLovinBiddingUnit objects for MAX units. The lateinit sdk is assigned only in initMain, so the
 * agent factories depend on it having run first. initBidding sets maxMediation, which initMain
 * reads to pick the activity context and the max mediation provider.
 */
package com.cleversolutions.adapters.applovin

import android.content.Context
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.communicator.AppLovinCommunicatorSubscriber
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.internal.InternalSettings

class AppLovinMediationAdapter(net: String) : NetworkAdapter(net),
    AppLovinSdk.SdkInitializationListener, AppLovinCommunicatorSubscriber {

    lateinit var sdk: AppLovinSdk
    var maxMediation = false

    override fun prepareSettings(info: AgentSettings) {
        // The key is read from the remote settings only when none is set yet and the settings are
        // not a demo.
        if (appID.isEmpty() && !info.isDemo) {
            appID = info.readSettings().optString("SDK_KEY")
        }
    }

    override fun initMain() {
        if (appID.isEmpty()) {
            appID = "YOUR_APPLOVIN_SDK_KEY"
        }
        val context: Context = if (maxMediation) {
            contextService.activity
        } else {
            contextService.context
        }

        // Each privacy flag prefers the app's meta-data value and falls back to the shared
        // settings only when that key is absent.
        val gdpr = getMetaData("AL_gdpr")
        if (gdpr != null) {
            // Only the exact string 1 grants consent; any other present value denies it.
            AppLovinPrivacySettings.setHasUserConsent(gdpr == "1", context)
        } else {
            val status = (settings as InternalSettings).userConsent
            // Zero leaves the consent unset
            if (status != 0)
                AppLovinPrivacySettings.setHasUserConsent(status == 1, context)
        }

        val ccpa = getMetaData("AL_ccpa")
        if (ccpa != null) {
            // Any present value other than 0 turns do-not-sell on, so both 1 and true do.
            AppLovinPrivacySettings.setDoNotSell(ccpa != "0", context)
        } else {
            // The shared CCPA status: 0 leaves it unset, 1 (opted out) turns on do-not-sell.
            val status = (settings as InternalSettings).ccpaStatus
            if (status != 0) AppLovinPrivacySettings.setDoNotSell(status == 1, context)
        }

        val facebookCcpa = getMetaData("FB_ccpa")
        if (facebookCcpa != null) {
            // Follows the same rule as AL_ccpa but reads its own FB_ccpa key.
            setFacebookDataProcessing(facebookCcpa != "0")
        } else {
            val status = (settings as InternalSettings).ccpaStatus
            if (status != 0) setFacebookDataProcessing(status == 1)
        }

        val alSettings = AppLovinSdkSettings(context)
        alSettings.setMuted(false)
        // This local shadows the inherited settings property for the rest of the method.
        val settings = settings as InternalSettings
        alSettings.isVerboseLogging = false
        if (settings.testDeviceIds.isNotEmpty())
            alSettings.testDeviceAdvertisingIds = settings.testDeviceIds.toList()
        // Assigning sdk here is what lets the init factories and the debug and mute callbacks use
        // it.
        sdk = AppLovinSdk.getInstance(appID, alSettings, context)
        // The max provider is set when a bidding unit was created earlier or when the AL_max
        // meta-data equals 1.
        if (maxMediation || getMetaData("AL_max") == "1")
            sdk.setMediationProvider("max")
        val userId = getUserID()
        if (!userId.isNullOrEmpty()) sdk.userIdentifier = userId
        sdk.initializeSdk(this)
    }

    override fun initBanner(info: AgentSettings, size: AdSize): BannerAgent {
        // Medium rectangles get no direct banner agent; initBidding can still create a unit for
        // them from banner_rtbMREC.
        if (size == AdSize.MEDIUM_RECTANGLE) throw NotImplementedError()
        val unitID = info.getString("banner_zoneID", "", null)
        return AppLovinBannerAgent(unitID, sdk)
    }

    override fun initInterstitial(info: AgentSettings): MediationAgent {
        val unitID = info.getString("inter_zoneID", "YOUR_INTER_ZONE_ID", "")
        return AppLovinInterstitialAgent(unitID, sdk)
    }

    override fun initRewarded(info: AgentSettings): MediationAgent {
        val unitID = info.getString("reward_zoneID", "YOUR_REWARD_ZONE_ID", "")
        return AppLovinRewardedAgent(unitID, sdk)
    }

    override fun initBidding(adType: Int, info: AgentSettings, size: AdSize?): BidRequest? {
        // Demo settings never get a bidding unit.
        if (info.isDemo) return null
        // 1 - banner, 2 - interstitial, 4 - rewarded
        val unitID = when (adType) {
            1 -> {
                if (size == AdSize.MEDIUM_RECTANGLE) {
                    info.getString("banner_rtbMREC", "", "")
                } else {
                    info.getString("banner_rtb", "YOUR_BANNER_RTB_ID", "")
                }
            }
            2 -> info.getString("inter_rtb", "YOUR_INTER_RTB_ID", "")
            4 -> info.getString("reward_rtb", "YOUR_REWARD_RTB_ID", "")
            else -> ""
        }
        // An empty unit ID means no MAX unit for this type, so no bid request is made and
        // maxMediation stays unchanged.
        if (unitID.isEmpty()) return null
        // Set before returning so that an initMain running later uses the activity context and the
        // max provider.
        maxMediation = true
        return AppLovinBiddingUnit(adType, info, unitID, this)
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
        onInitialized(true, "")
    }

    override fun onDebugModeChanged(debugMode: Boolean) {
        // The guard is needed because sdk is lateinit, and reading it before initMain assigns it
        // would throw.
        if (::sdk.isInitialized) sdk.settings.setVerboseLogging(debugMode)
    }

    override fun onMuteAdSoundsChanged(muteAdSounds: Boolean) {
        if (::sdk.isInitialized) sdk.settings.setMuted(muteAdSounds)
    }

    override fun onMessageReceived(message: AppLovinCommunicatorMessage?) {
        warning(message.toString())
    }

    override fun getRequiredVersion() = "10.3.3"

    override fun getCommunicatorId() = "cleveradssolutions"

    override fun getVersionAndVerify() = AppLovinSdk.VERSION

    /**
     * The call goes through reflection, so a missing class or method ends in the catch, which
     * swallows every Throwable.
     */
    fun setFacebookDataProcessing(limited: Boolean) {
        try {
            val clazz = Class.forName("com.facebook.ads.internal.settings.AdInternalSettings")
            // The method takes the options, then the country and state as nullable Integers.
            val method = clazz.getMethod("setDataProcessingOptions", Array<String>::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType)
            if (limited) {
                // Limited mode passes the LDU option with 0 for country and state; the other
                // branch passes an empty option list and null for both.
                method.invoke(null, arrayOf("LDU"), 0, 0)
            } else {
                method.invoke(null, arrayOf<String>(), null, null)
            }
        } catch (ignored: Throwable) {
        }
    }
}
