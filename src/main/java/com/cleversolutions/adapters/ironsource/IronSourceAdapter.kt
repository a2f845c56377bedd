/*
 * Integrates the IronSource demand-only SDK as a mediation network for interstitial and rewarded
 * ads. Settings fill the app key and decide whether rewarded video is enabled, then initMain sets
 * privacy, targeting and listeners before it starts the SDK. Each ad unit is wrapped in a small
 * agent kept in a map keyed by its instance id. The adapter itself is the single SDK listener:
 * every callback carries an id, which is looked up in the matching map and turned into a load,
 * show, click or close event on that agent. Activity pause and resume are forwarded to the SDK
 * through lifecycle callbacks registered during init.
 */
package com.cleversolutions.adapters.ironsource

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.InternalSettings
import com.ironsource.environment.ContextProvider
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceSegment
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.logger.IronSourceLogger
import com.ironsource.mediationsdk.logger.LogListener
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.utils.IronSourceUtils

class IronSourceAdapter : NetworkAdapter("IronSource"),
    ISDemandOnlyInterstitialListener, ISDemandOnlyRewardedVideoListener,
    Application.ActivityLifecycleCallbacks, LogListener {

    /**
     * Sticky flag, never reset: once any settings pass turns it on, initMain also starts the
     * rewarded-video unit.
     */
    private var rewardEnabled = false
    /**
     * Insertion-ordered map from instance id to agent. A second agent with the same id replaces
     * the first, so callbacks for that id reach only the latest one.
     */
    private val interstitialAds = LinkedHashMap<String, IronSourceDemandOnlyInterstitial>()
    private val rewardedAds = LinkedHashMap<String, IronSourceDemandOnlyRewardedVideo>()

    override fun getRequiredVersion() = "7.1.11"

    override fun getVersionAndVerify() = IronSourceUtils.getSDKVersion()

    /**
     * Returns the message "App Id is empty" when no app key is set, otherwise an empty string.
     */
    override fun getVerifyError() = if (appID.isNotEmpty()) "" else "App Id is empty"

    override fun prepareSettings(info: AgentSettings) {
        // Only the first non-empty key is kept, so later settings never overwrite it.
        if (appID.isEmpty()) appID = info.getString("appId", "IRONSOURCE_APP_KEY", "")!!
        // Rewarded video is turned on in demo mode or when the raw settings contain a reward_Id;
        // the !! throws if readSettings returns null.
        if (!rewardEnabled) rewardEnabled = info.isDemo || info.readSettings()!!.has("reward_Id")
    }

    override fun onDebugModeChanged(enabled: Boolean) {
        IronSource.setAdaptersDebug(enabled)
        // The log listener is installed only when debug is switched on; switching it off leaves an
        // installed listener in place.
        if (enabled) IronSource.setLogListener(this)
    }

    override fun onLog(tag: IronSourceLogger.IronSourceTag?, message: String?, level: Int) {
        // A null message is logged as an empty string.
        log(message ?: "")
    }

    override fun initMain() {
        // A retry after a failed init must not register the callbacks twice.
        val application = contextService.activity.application
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)

        // The cast throws if settings is not an InternalSettings, before any SDK call is made.
        val providerSettings = settings as InternalSettings

        IronSource.setAdaptersDebug(false)

        val userID = getUserID()
        if (!userID.isNullOrEmpty())
            IronSource.setUserId(userID)

        IronSource.setISDemandOnlyInterstitialListener(this)
        IronSource.setISDemandOnlyRewardedVideoListener(this)

        // A per-network IS_ccpa value takes priority over the shared status: "0" maps to "false",
        // and any other non-null value maps to "true".
        val ccpa = getMetaData("IS_ccpa")
        if (ccpa != null) {
            IronSource.setMetaData("do_not_sell", if (ccpa == "0") "false" else "true")
        } else {
            // The shared CCPA status: 0 leaves do_not_sell unset, 1 (opted out) sets it to true.
            val status = providerSettings.ccpaStatus
            if (status != 0) IronSource.setMetaData("do_not_sell", if (status == 1) "true" else "false")
        }

        val gdpr = getMetaData("IS_gdpr")
        // IS_gdpr equal to "1" grants consent, and any other value denies it; without it, a shared
        // consent of 0 leaves consent unset and 1 grants it.
        if (gdpr != null) {
            IronSource.setConsent(gdpr == "1")
        } else {
            val consent = providerSettings.userConsent
            if (consent != 0) IronSource.setConsent(consent == 1)
        }

        try {
            AndroidAdsDefaults.targeting.let {
                var hasValue = false
                val segment = IronSourceSegment()
                // A segment is sent only if at least one field is known. For example, age 25 with
                // gender 0 sends a segment with only the age set.
                if (it.age != 0) {
                    hasValue = true
                    segment.age = it.age
                }
                // Gender: 1 is male, 2 is female
                when (it.gender) {
                    1 -> {
                        hasValue = true
                        segment.setGender("male")
                    }
                    2 -> {
                        hasValue = true
                        segment.setGender("female")
                    }
                }
                if (hasValue) IronSource.setSegment(segment)
            }
        } catch (e: Throwable) {
            warning("Set Segment failed: $e")
        }

        // The SDK's context provider gets the current activity before init, if one is available.
        contextService.currentActivity?.let {
            val instance = ContextProvider.getInstance()
            instance.updateActivity(it)
        }

        // Only the ad units passed here are initialised, so rewarded loads depend on rewardEnabled
        // as it stood when init ran.
        if (rewardEnabled)
            IronSource.initISDemandOnly(
                contextService.applicationContext, appID,
                IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO
            )
        else
            IronSource.initISDemandOnly(
                contextService.applicationContext, appID, IronSource.AD_UNIT.INTERSTITIAL
            )

        onInitializeDelayed()
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            val clsName = activity.localClassName
            // Activities whose local class name starts with the SDK's own package are not
            // forwarded, so only host-app activities drive the SDK's pause and resume.
            if (!clsName.startsWith("com.ironsource.sdk."))
                IronSource.onPause(activity)
        } catch (e: Throwable) {
            // Errors are logged under the CAS tag and never thrown back into the lifecycle
            // dispatch.
            Log.e("CAS", "Catch IronSource:" + e.javaClass.name, e)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            val clsName = activity.localClassName
            if (!clsName.startsWith("com.ironsource.sdk."))
                IronSource.onResume(activity)
        } catch (e: Throwable) {
            Log.e("CAS", "Catch IronSource:" + e.javaClass.name, e)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    override fun initInterstitial(info: AgentSettings): MediationAgent {
        // The agent is keyed by inter_Id, which defaults to "0". The !! throws if getString still
        // yields null.
        val agent = IronSourceDemandOnlyInterstitial(info.getString("inter_Id", "0", null)!!)
        // Registration runs on the main thread, so a callback for this id that arrives before that
        // block runs finds no agent and is dropped.
        CallHandler.runOnMain {
            interstitialAds[agent.adId] = agent
        }
        return agent
    }

    override fun initRewarded(info: AgentSettings): MediationAgent {
        val agent = IronSourceDemandOnlyRewardedVideo(info.getString("reward_Id", "0", null)!!)
        CallHandler.runOnMain {
            rewardedAds[agent.adId] = agent
        }
        return agent
    }

    private class IronSourceDemandOnlyInterstitial constructor(val adId: String) :
        MediationAgent() {
        override fun isAllowed() = false

        override fun loadAd() {
            IronSource.loadISDemandOnlyInterstitial(getActivity(), adId)
        }

        override fun isAvailable() = isLoaded() && IronSource.isISDemandOnlyInterstitialReady(adId)

        override fun showAd() {
            // When the agent's context is an Activity, the provider is pointed at it first;
            // otherwise the show uses whatever activity the provider already holds.
            val activity = context as? Activity
            if (activity != null) {
                val instance = ContextProvider.getInstance()
                instance.updateActivity(activity)
            }
            IronSource.showISDemandOnlyInterstitial(adId)
        }
    }

    private class IronSourceDemandOnlyRewardedVideo constructor(val adId: String) :
        MediationAgent() {
        override fun isAllowed() = false

        override fun loadAd() {
            IronSource.loadISDemandOnlyRewardedVideo(getActivity(), adId)
        }

        override fun isAvailable() = isLoaded() && IronSource.isISDemandOnlyRewardedVideoAvailable(adId)

        override fun showAd() {
            val activity = context as? Activity
            if (activity != null) {
                val instance = ContextProvider.getInstance()
                instance.updateActivity(activity)
            }
            IronSource.showISDemandOnlyRewardedVideo(adId)
        }
    }

    /**
     * Converts an SDK error code into a load failure. For example, code 1004 posts "Empty
     * Waterfall" with 180, and code 508 posts "Init failed" with 360. A null error leaves code
     * null, which passes every branch and ends as "Unknown".
     */
    private fun reportLoadError(agent: MediationAgent?, error: IronSourceError?) {
        if (agent == null) return
        val code: Int? = error?.errorCode

        if (code == 1004) {
            agent.postLoadFailed("Empty Waterfall", 180f)
        } else if (code == 508) {
            agent.postLoadFailed("Init failed", 360f)
        } else if (code == IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW || code == 510 || code == 606 || code == 610) {
            agent.postLoadFailed("No Fill")
        } else if (code == 527 || code == 506) {
            // The !! holds here because code can equal 527 or 506 only if error is non-null.
            agent.postLoadFailed(error!!.errorMessage, 180f)
        } else if (code == 520) {
            agent.postLoadFailed("No Internet")
        } else if (code == 600) {
            // Code 600 passes the SDK's own message with 10.
            agent.postLoadFailed(error!!.errorMessage, 10f)
        } else agent.postLoadFailed(error?.errorMessage ?: "Unknown")
    }

    override fun onInterstitialAdReady(adId: String?) {
        // A null or unknown id matches no agent, so the event is ignored.
        interstitialAds[adId]?.postLoaded()
    }

    override fun onInterstitialAdLoadFailed(adId: String?, error: IronSourceError?) {
        val agent: MediationAgent? = interstitialAds[adId]
        if (agent != null) reportLoadError(agent, error)
    }

    override fun onInterstitialAdShowFailed(adId: String?, error: IronSourceError?) {
        val agent: MediationAgent? = interstitialAds[adId]
        agent?.postError(error?.errorMessage ?: "Empty error")
    }


    override fun onInterstitialAdOpened(adId: String?) {
        interstitialAds[adId]?.postShown()
    }

    override fun onInterstitialAdClosed(adId: String?) {
        // Closing an interstitial schedules the agent's delayed dispose.
        interstitialAds[adId]?.postDisposeDelayed()
    }

    override fun onInterstitialAdClicked(adId: String?) {
        interstitialAds[adId]?.postClick()
    }

    override fun onRewardedVideoAdLoadSuccess(adId: String?) {
        rewardedAds[adId]?.postLoaded()
    }

    override fun onRewardedVideoAdLoadFailed(adId: String?, error: IronSourceError?) {
        val agent: MediationAgent? = rewardedAds[adId]
        if (agent != null) reportLoadError(agent, error)
    }

    override fun onRewardedVideoAdShowFailed(adId: String?, error: IronSourceError?) {
        val agent: MediationAgent? = rewardedAds[adId]
        agent?.postError(error?.errorMessage ?: "Empty error")
    }


    override fun onRewardedVideoAdOpened(adId: String?) {
        rewardedAds[adId]?.postShown()
    }

    override fun onRewardedVideoAdClosed(adId: String?) {
        rewardedAds[adId]?.postDisposeDelayed()
    }

    override fun onRewardedVideoAdClicked(adId: String?) {
        rewardedAds[adId]?.postClick()
    }

    override fun onRewardedVideoAdRewarded(adId: String?) {
        // The rewarded callback is reported to the agent as postClosed.
        rewardedAds[adId]?.postClosed()
    }
}
