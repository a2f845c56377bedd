/*
 * Connects MoPub to the mediation layer. It checks and chooses the SDK app ID, starts the SDK
 * once, and creates banner, interstitial and rewarded agents from ad unit IDs in the settings.
 * Initialization reports success at once when MoPub is already running; otherwise it posts run()
 * to the main thread, which calls MoPub.initializeSdk with this object as listener. MoPub has one
 * global rewarded listener, so this adapter registers itself and routes each rewarded callback to
 * the agent stored under its ad unit ID. getKeywords builds the targeting string that all three
 * agent types send.
 */
package com.cleversolutions.adapters.mopub

import androidx.annotation.MainThread
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.InternalSettings
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.logging.MoPubLog
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdListener
import com.mopub.mobileads.MoPubRewardedAds

class MoPubNetwork : NetworkAdapter("MoPub"),
    SdkInitializationListener,
    MoPubRewardedAdListener,
    Runnable {

    override fun getVerifyError(): String {
        // Throws IllegalStateException if settings have not been set yet; an empty return means no
        // error.
        checkNotNull(settings)
        return if (appID.isEmpty()) "Missing or Invalid MoPub Ad Unit ID" else ""
    }

    override fun getRequiredVersion(): String {
        return "5.18.0"
    }

    override fun getVersionAndVerify(): String {
        // Reads the SDK_VERSION constant of the MoPub class as the reported SDK version.
        return getConstValue("com.mopub.common.MoPub", "SDK_VERSION")
    }

    override fun prepareSettings(settings: AgentSettings) {
        // An app ID that is already set is kept; only an empty one is filled in.
        if (appID.isEmpty()) {
            if (settings.isDemo) {
                appID = "b195f8dd8ded45fe847ad89ed1d016da"
            } else {
                // Outside demo mode the settings JSON must exist, and the app ID is the first
                // non-empty value among inter_Id, banner_Id and reward_Id.
                val json = settings.readSettings()!!
                appID = json.optString("inter_Id")
                if (appID.isEmpty()) {
                    appID = json.optString("banner_Id")
                    if (appID.isEmpty()) {
                        appID = json.optString("reward_Id")
                    }
                }
            }
        }
    }

    override fun initMain() {
        if (MoPub.isSdkInitialized()) {
            // init MoPubRewarded
            MoPubRewardedAds.setRewardedAdListener(this)
            onInitialized(true, "")
        } else {
            contextService.activity
            // Schedules run() on the main thread, where the real SDK initialization happens.
            CallHandler.runOnMain(this)
        }
    }

    override fun initBanner(settings: AgentSettings, size: AdSize): BannerAgent {
        // Medium rectangles use the separate banner_mrecId unit and every other size uses
        // banner_Id, each with a fixed fallback ID.
        return if (size == AdSize.MEDIUM_RECTANGLE) {
            MoPubBannerAd(
                settings.getString(
                    "banner_mrecId",
                    "252412d5e9364a05ab77d9396346d73d",
                    null
                )!!
            )
        } else MoPubBannerAd(settings.getString("banner_Id", "b195f8dd8ded45fe847ad89ed1d016da", null)!!)
    }

    override fun initInterstitial(settings: AgentSettings): MediationAgent {
        return MoPubInterstitialAd(settings.getString("inter_Id", "24534e1901884e398f1253216226017e", null)!!)
    }

    /**
     * Maps an ad unit ID to its rewarded agent; a second agent with the same ID replaces the
     * first, and callbacks for unknown IDs are ignored.
     */
    private val rewardedAds = mutableMapOf<String, MoPubRewardedAd>()

    override fun initRewarded(settings: AgentSettings): MediationAgent {
        return MoPubRewardedAd(settings.getString("reward_Id", "920b6145fb1546cf8b5cf2ac34638bb7", null)!!).also {
            // The write is posted to the main thread, so the agent may not be in the map right
            // after this returns.
            CallHandler.runOnMain {
                rewardedAds[it.unitId] = it
            }
        }
    }

    override fun onInitializationFinished() {
        // A fresh init needs the rewarded listener too, as the already-initialized branch does.
        MoPubRewardedAds.setRewardedAdListener(this)
        onInitialized(true, "")
    }

    override fun run() {
        try {
            val activity = contextService.activity
            val configBuilder: SdkConfiguration.Builder = SdkConfiguration.Builder(appID)
            settings as InternalSettings
            // Logging is turned off; any exception during setup is reported as a failed
            // initialization instead of being thrown.
            MoPub.initializeSdk(activity, configBuilder.withLogLevel(MoPubLog.LogLevel.NONE).build(), this)
        } catch (t: Throwable) {
            onInitialized(false, t.toString())
        }
    }

    override fun onRewardedAdLoadSuccess(adUnitId: String) {
        rewardedAds[adUnitId]?.postLoaded()
    }

    override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
        rewardedAds[adUnitId]?.postLoadFailed(errorCode.toString())
    }

    override fun onRewardedAdStarted(adUnitId: String) {
        rewardedAds[adUnitId]?.postShown()
    }

    override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {
        rewardedAds[adUnitId]?.postError(errorCode.toString())
    }

    override fun onRewardedAdClicked(adUnitId: String) {
        rewardedAds[adUnitId]?.postClick()
    }

    override fun onRewardedAdClosed(adUnitId: String) {
        rewardedAds[adUnitId]?.postDisposeDelayed()
    }

    override fun onRewardedAdCompleted(
        adUnitIds: MutableSet<String>,
        reward: MoPubReward
    ) {
        // One completion can list several unit IDs; each registered agent among them gets
        // postClosed.
        for (id in adUnitIds) rewardedAds[id]?.postClosed()
    }

    companion object {
        // Builds targeting keywords; empty when no targeting data is set
        @MainThread
        fun getKeywords(): String {
            // For example, age 25 and gender 2 give "gmext,m_age:25,m_gender:f", and age 25 alone
            // gives "gmext,m_age:25,".
            val builder = StringBuilder()
            builder.append("gmext,")
            val targeting = AndroidAdsDefaults.targeting
            var hasParams = false
            // A set location counts as targeting data but adds nothing to the string;
            // MoPubRewardedAd passes the location on its own.
            if (targeting.location != null) {
                hasParams = true
            }
            if (targeting.age > 0) {
                builder.append("m_age:").append(targeting.age)
                hasParams = true
            }
            builder.append(',')
            when (targeting.gender) {
                1 -> {
                    builder.append("m_gender:m")
                    hasParams = true
                }

                2 -> {
                    builder.append("m_gender:f")
                    hasParams = true
                }
            }
            // An empty result tells the agents to fall back to the plain "gmext" keyword.
            return if (hasParams) builder.toString() else ""
        }
    }
}
