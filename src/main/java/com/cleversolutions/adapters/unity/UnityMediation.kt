/*
 * Plugs the Unity Ads SDK into the mediation framework: it checks the SDK and game ID, initializes
 * Unity Ads with consent metadata, and creates banner and fullscreen agents for configured
 * placements. initMain reports success at once when the SDK is already initialized. Otherwise it
 * posts this object to the main thread, where run() commits metadata and then calls
 * UnityAds.initialize with this instance as listener. Both SDK outcomes end in onInitialized.
 * getVerifyError reports an error while appID is empty, so the game ID from prepareSettings must
 * be set before verification passes.
 */
package com.cleversolutions.adapters.unity

import android.view.View
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.InternalSettings
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MediationMetaData
import com.unity3d.ads.metadata.MetaData
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import com.unity3d.services.core.properties.ClientProperties
import com.unity3d.services.core.properties.SdkProperties

class UnityMediation : NetworkAdapter("Unity"), IUnityAdsInitializationListener,
    Runnable {

    override fun getRequiredVersion(): String {
        return "3.7.5" // UnityAds version
    }

    override fun getVersionAndVerify(): String {
        // Read from the linked SDK at runtime, so it reports the version actually present, which
        // may differ from the string in getRequiredVersion.
        return SdkProperties.getVersionName()
    }

    override fun getVerifyError(): String {
        // An empty return means no error; a missing game ID is reported before platform support is
        // checked.
        if (appID.isEmpty()) return "App Id is empty"
        if (!UnityAds.isSupported()) return "Not supported for API"
        return ""
    }

    override fun onInitializationComplete() {
        onInitialized(true, "")
    }

    override fun onInitializationFailed(
        errorCode: UnityAds.UnityAdsInitializationError?,
        message: String?
    ) {
        // A null message becomes "Unknown" so onInitialized always gets text; the error code
        // itself is not passed on.
        onInitialized(false, message ?: "Unknown")
    }

    override fun prepareSettings(info: AgentSettings) {
        // Parse Game ID
        if (appID.isEmpty()) {
            appID = info.getString("GameID", "YOUR_GAME_ID", "")!!
        }
    }

    override fun initMain() {
        // Check already initialized
        if (UnityAds.isInitialized()) {
            onInitialized(true, "")
        } else {
            UnityAds.setDebugMode(false)
            // Call initialize in Main thread
            CallHandler.runOnMain(this)
        }
    }

    override fun onDebugModeChanged(debugModeEnabled: Boolean) {
        UnityAds.setDebugMode(debugModeEnabled)
    }

    /**
     * Initialize UnityAds from Main Thread
     */
    override fun run() {
        try {
            val context = contextService.application
            try {
                // Kept in its own try so a failure only logs a warning and the consent metadata
                // below is still written.
                MediationMetaData(context).apply {
                    setName("CAS")
                    setVersion("2.5.3")
                }.commit()
            } catch (t: Throwable) {
                warning(t.toString())
            }
            try {
                val metaData = MetaData(context)
                // U_gdpr metadata takes precedence over the saved userConsent. Only the value "1"
                // gives consent: "1" sets true, while "0" or any other non-null string sets false.
                val internalGDPR = getMetaData("U_gdpr")
                if (internalGDPR != null) {
                    metaData.set("gdpr.consent", internalGDPR == "1")
                } else {
                    // A userConsent of 0 leaves gdpr.consent unset, 1 sets true, and any other
                    // non-zero value, for example 2, sets false. A failed cast to InternalSettings
                    // is caught below and only logged.
                    val internalConsent = (settings as InternalSettings).userConsent
                    if (internalConsent != 0) {
                        metaData.set("gdpr.consent", internalConsent == 1)
                    }
                }
                val internalCCPA = getMetaData("U_ccpa")
                if (internalCCPA != null) {
                    // The CCPA key is read the other way round from U_gdpr: only "0" refuses
                    // consent, so "1" or any other non-null value sets privacy.consent to true.
                    metaData.set("privacy.consent", internalCCPA != "0")
                } else {
                    // A saved status of 0 leaves privacy.consent unset; 1 (opted out) refuses it.
                    val internalStatus = (settings as InternalSettings).ccpaStatus
                    if (internalStatus != 0) metaData.set("privacy.consent", internalStatus != 1)
                }

                metaData.commit()
            } catch (t: Throwable) {
                // Privacy metadata failures are only logged and do not stop initialization.
                warning(t.toString())
            }
            // Privacy metadata is committed first, so the SDK starts with it.
            // isDemoAdMode is passed as the test mode flag. This instance receives the completion
            // or failure callback.
            UnityAds.initialize(
                context,
                appID,
                isDemoAdMode(),
                true,
                this
            )
        } catch (t: Throwable) {
            // Failures outside the two inner blocks, such as from reading the context or from
            // UnityAds.initialize, are reported as a failed initialization with the exception
            // text.
            onInitialized(false, t.toString())
        }
    }

    override fun initBanner(info: AgentSettings, size: AdSize): BannerAgent {
        // Medium rectangles are refused by throwing instead of returning an agent.
        if (size == AdSize.MEDIUM_RECTANGLE) throw NotImplementedError()
        // Demo settings use the placements "banner", "video" and "rewardedVideo"; otherwise a
        // missing placement throws Error("Empty ID").
        val placementId = info.getString("banner_PlacementID", "banner", null)!!
        return UnityBanner(placementId)
    }

    override fun initInterstitial(info: AgentSettings): MediationAgent {
        val placementId = info.getString("inter_PlacementID", "video", null)!!
        return UnityFullscreenAd(placementId)
    }

    override fun initRewarded(info: AgentSettings): MediationAgent {
        val placementId = info.getString("reward_PlacementID", "rewardedVideo", null)!!
        return UnityFullscreenAd(placementId)
    }

    /**
     * Holds at most one BannerView, created lazily in recover and dropped on load failure or
     * dispose, so the next recover builds a fresh one.
     */
    class UnityBanner(private val placement: String) : BannerAgent(true), BannerView.IListener {
        private var bannerView: BannerView? = null

        override fun loadAd() {
            // A view that is already loaded is reported again without a new request; otherwise the
            // work is handed to postRecover.
            if (isLoaded()) postLoaded()
            else postRecover()
        }

        override fun recover() {
            var view = bannerView
            if (view == null) {
                view = BannerView(getActivity(), placement, UnityBannerSize(adSize.width, adSize.height))
                bannerView = view
            }
            view.setListener(this)
            view.load()
        }

        override fun onShowRequested() {
            // The SDK's current activity is set to getActivity() before the banner is displayed.
            ClientProperties.setActivity(getActivity())
        }

        override fun getView(): View? = bannerView

        override fun dispose() {
            super.dispose()
            applyTarget(bannerView)
            bannerView = null
        }

        override fun destroyTarget(target: Any) {
            super.destroyTarget(target)
            if (target is BannerView) {
                target.destroy()
            }
        }

        override fun onBannerLoaded(bannerAdView: BannerView?) {
            postLoaded()
        }

        override fun onBannerClick(bannerAdView: BannerView?) {
            postClick()
        }

        override fun onBannerFailedToLoad(
            bannerAdView: BannerView?,
            errorInfo: BannerErrorInfo?
        ) {
            // The failed view is released and cleared so the next recover creates a new BannerView
            // instead of reloading it.
            applyTarget(bannerView)
            bannerView = null

            // A null errorInfo and NO_FILL use the one-argument postLoadFailed; any other code is
            // reported as "CODE_NAME: message" with delaySec 120.
            if (errorInfo == null) postLoadFailed("Unknown error")
            else if (errorInfo.errorCode == BannerErrorCode.NO_FILL) {
                postLoadFailed("No Fill")
            } else {
                postLoadFailed(
                    errorInfo.errorCode.name + ": " + errorInfo.errorMessage,
                    120f
                )
            }
        }

        override fun onBannerLeftApplication(bannerAdView: BannerView?) {
        }
    }

    // Interstitial and Rewarded
    class UnityFullscreenAd(private val placement: String) : MediationAgent(),
        IUnityAdsLoadListener, IUnityAdsShowListener {

        override fun loadAd() {
            postRecover()
        }

        override fun recover() {
            UnityAds.load(placement, this)
        }

        override fun showAd() {
            // getActivity() must not be null here, and a finishing activity is rejected with an
            // exception before UnityAds.show is called.
            val currentActivity = getActivity()!!
            if (currentActivity.isFinishing)
                throw Exception("Target activity is finishing")
            UnityAds.show(currentActivity, placement, this)
        }

        override fun onUnityAdsAdLoaded(placementId: String?) {
            postLoaded()
        }

        override fun onUnityAdsFailedToLoad(
            placementId: String?,
            error: UnityAds.UnityAdsLoadError?,
            message: String?
        ) {
            if (error == UnityAds.UnityAdsLoadError.NO_FILL) postLoadFailed("No Fill")
            else postLoadFailed(message ?: "Unknown")
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            // Only the COMPLETED state posts postClosed; every completion state, including that
            // one, then schedules disposal.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                postClosed()
            }
            postDisposeDelayed()
        }

        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?,
            message: String?
        ) {
            // The SDK message is preferred, then the error name, then "Internal" when both are
            // null.
            postError(message ?: error?.name ?: "Internal")
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            postShown()
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            postClick()
        }

    }
}
