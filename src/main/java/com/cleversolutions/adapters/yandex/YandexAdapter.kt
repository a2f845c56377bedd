package com.cleversolutions.adapters.yandex

import android.content.Context
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.internal.InternalSettings
import com.yandex.mobile.ads.common.InitializationListener
import com.yandex.mobile.ads.common.MobileAds

class YandexAdapter : NetworkAdapter("Yandex"), InitializationListener {

    override fun getRequiredVersion() = "4.3.0"

    override fun getVersionAndVerify(): String {
        return MobileAds.getLibraryVersion()
    }

    override fun initBanner(info: AgentSettings): BannerAgent {
        // Demo settings use a demo block; a missing "banner_id" throws Error("Empty ID").
        val placement = info.getString("banner_id", "R-M-DEMO-320x50-app_install", null)!!
        return YandexBannerAdapter(placement)
    }

    override fun initInterstitial(info: AgentSettings): MediationAgent {
        // Demo mode ignores the configured ID. A missing "inter_id" throws Error("Empty ID").
        val placement = if (info.isDemo) "R-M-DEMO-320x480" else info.getString("inter_id", "", null)!!
        return YandexInterstitialAdapter(placement)
    }

    override fun initRewarded(info: AgentSettings): MediationAgent {
        // Demo settings use a demo block; a missing "reward_id" throws Error("Empty ID").
        val placement = info.getString("reward_id", "R-M-DEMO-rewarded-client-side-rtb", null)!!
        return YandexRewardedAdapter(placement)
    }

    override fun onInitSecondProcess(context: Context) {
        // Uses a separate listener, so this adapter's own init callbacks do not fire for the
        // second process.
        MobileAds.initialize(context, SecondProcessInitListener)
    }

    override fun initMain() {
        // Throws ClassCastException if settings is not an InternalSettings.
        val settings = settings as InternalSettings
        // The "Ya_gdpr" meta-data value takes precedence over the common consent setting
        getMetaData("Ya_gdpr")?.let {
            // Any value other than "1" is sent as no consent.
            MobileAds.setUserConsent(it == "1")
        } ?: run {
            val consent = settings.userConsent
            // A value of 0 leaves consent unset. A value of 1 grants consent, and any other value
            // denies it.
            if (consent != 0) {
                MobileAds.setUserConsent(consent == 1)
            }
        }
        // Consent is applied before initialize so that the SDK starts with it.
        MobileAds.initialize(contextService.context, this)
    }

    override fun onInitializationCompleted() = onInitialized(true, "")

    override fun onDebugModeChanged(enabled: Boolean) {
        MobileAds.enableLogging(enabled)
    }

    private object SecondProcessInitListener : InitializationListener {
        override fun onInitializationCompleted() {
        }
    }
}
