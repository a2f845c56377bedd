/*
 * prepareSettings fills appID from the AppID setting only when appID is empty, and getVerifyError
 * reports an empty appID. initMain starts the SDK with this adapter as its InitCallback. Both
 * callbacks end in onInitialized, and a failure with no message reports "Unknown".
 */
package com.cleversolutions.adapters.vungle

import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.vungle.warren.InitCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

/**
 * Vungle adapter. It initialises the SDK and builds the agents: an MREC size gets the native
 * MREC agent, any other size the banner agent, and interstitial and rewarded share one agent.
 */
class VungleAdapter : NetworkAdapter("Vungle"), InitCallback {

    override fun getRequiredVersion() = "6.10.2"

    override fun getVersionAndVerify() = getConstValue("com.vungle.warren.BuildConfig", "VERSION_NAME")

    override fun getVerifyError() = if (appID.isEmpty()) "App Id is empty" else ""

    override fun prepareSettings(info: AgentSettings) {
        // An appID that is already set is kept; !! throws if getString still returns null.
        if (appID.isEmpty()) appID = info.getString("AppID", "5e4e6a0a6f3a2c00116d8a8a", null)!!
    }

    override fun initMain() {
        // An SDK that is already initialised reports success at once rather than calling init
        // again.
        if (Vungle.isInitialized()) onInitialized(true, "")
        else Vungle.init(appID, contextService.applicationContext, this)
    }

    override fun onSuccess() = onInitialized(true, "")

    override fun onError(exception: VungleException?) =
        onInitialized(false, exception?.localizedMessage ?: "Unknown")

    override fun onAutoCacheAdAvailable(placementId: String?) {
    }

    override fun initBanner(info: AgentSettings, size: AdSize): BannerAgent {
        // AdSize equality checks width, height and orientation, so only a fixed 300x250 size picks
        // MREC. Adaptive sizes carry a non-zero orientation and get the banner agent.
        return if (size == AdSize.MEDIUM_RECTANGLE)
            VungleMrecAd(info.getString("mrec_PlacementID", "MREC-DEMO", null)!!, null)
        else VungleBannerAd(info.getString("banner_PlacementID", "BANNER-DEMO", null)!!, null)
    }

    /**
     * A missing placement setting falls back to the literal default ID.
     */
    override fun initInterstitial(info: AgentSettings): MediationAgent =
        VungleFullscreenAd(info.getString("inter_PlacementID", "INTERSTITIAL-DEMO", null)!!, null)

    override fun initRewarded(info: AgentSettings): MediationAgent =
        VungleFullscreenAd(info.getString("reward_PlacementID", "REWARDED-DEMO", null)!!, null)
}
