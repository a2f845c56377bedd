/*
 * Connects the Google Mobile Ads SDK to the mediation framework: AdMobAdapter configures and
 * starts the SDK, then hands out one agent per ad format. initMain checks the manifest App ID,
 * applies the audience, test-device and mute settings, and starts the SDK. Its completion callback
 * hops to a worker through run, which releases the network held during startup and reports
 * readiness after a delay. Banner, interstitial and rewarded agents each load in recover and
 * forward SDK events to the framework through the two listener classes, with no-fill and internal
 * errors passed fixed values of 120 and 300. Each agent holds its loaded ad object until dispose
 * or a failed load clears it.
 */
package com.cleversolutions.adapters.admob

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import androidx.annotation.Keep
import androidx.annotation.MainThread
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.InternalSettings
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * A getter rather than a stored value, so every read builds a new AdRequest and no request object
 * is shared between loads.
 */
private val request: AdRequest get() = AdRequest.Builder().build()

@Keep
class AdMobAdapter : NetworkAdapter("AdMob"), OnInitializationCompleteListener, Runnable {
    // The version is a fixed string; nothing is verified here.
    override fun getVersionAndVerify(): String {
        return "20.4.0"
    }

    override fun isEarlyInit(): Boolean {
        return true
    }

    // skipCheck returns an empty string at once; otherwise only API 26 and 27 devices are
    // measured, and only when isAvoidAndroid8ANRAllowed agrees.
    override fun getVerifyError(skipCheck: Boolean): String {
        if (skipCheck) return ""
        // Android 8 devices with little memory are not supported
        val androidVersion = Build.VERSION.SDK_INT
        return if ((androidVersion == Build.VERSION_CODES.O || androidVersion == Build.VERSION_CODES.O_MR1) && isAvoidAndroid8ANRAllowed()) {
            val activityManager = contextService.context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // totalMem is in bytes, so dividing by 1024*1024 gives MiB: a 2,147,483,648-byte
            // device gives 2048 and passes, while 1400 MiB is under 1500 and returns the error
            // text.
            val totalMemory = memoryInfo.totalMem / (1024L * 1024L)
            if (totalMemory < 1500) {
                "Not supported Android 8"
            } else ""
        } else ""
    }

    override fun getRequiredVersion(): String {
        return ""
    }

    override fun initMain() {
        val context = contextService.context
        try {
            // Demo mode skips the App ID comparison, and it runs only for IDs containing '~'; a
            // mismatch is only logged, and initialization continues either way.
            if (!isDemoAdMode()) {
                // Compare with the App ID declared in the manifest
                if ('~' in appID) {
                    val metaData = context.packageManager.getApplicationInfo(
                        context.packageName, PackageManager.GET_META_DATA
                    ).metaData
                    val manifestAppId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID")
                    if (manifestAppId != appID) {
                        Log.e(
                            "CAS",
                            "The Google Mobile Ads SDK was initialized incorrectly. Please set a valid App ID inside the AndroidManifest.\nValid: ${appID}\nCurrent: $manifestAppId"
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            // Any exception here, such as a null metaData bundle, becomes a warning instead of
            // stopping initialization.
            warning(e.toString())
        }
        // This cast assumes the settings object is an InternalSettings; any other type throws a
        // ClassCastException.
        val settings = settings as InternalSettings
        // Starting from the current configuration keeps fields not set here, and the same
        // taggedAudience value is applied to both tags.
        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
        requestConfiguration.setTagForChildDirectedTreatment(settings.taggedAudience)
        requestConfiguration.setTagForUnderAgeOfConsent(settings.taggedAudience)
        // An empty set leaves whatever test device ids the configuration already had.
        if (settings.testDeviceIds.isNotEmpty()) {
            requestConfiguration.setTestDeviceIds(settings.testDeviceIds.toList())
        }
        MobileAds.setRequestConfiguration(requestConfiguration.build())

        // The other network is locked before the SDK starts, and the lock is held until run
        // releases it after initialization completes.
        MobileAds.disableMediationAdapterInitialization(context)
        lockInitializeNetwork("IronSource")
        // Passing this registers onInitializationComplete as the completion callback.
        MobileAds.initialize(context, this)

        MobileAds.setAppMuted(settings.isMuteAdSounds)
    }

    // The status is ignored; the remaining work is posted to a worker thread, where run executes
    // it.
    override fun onInitializationComplete(status: InitializationStatus) {
        CallHandler.postWorker(this)
    }

    override fun run() {
        unlockInitializeNetwork("IronSource")
        // Releases the network locked in initMain, then reports readiness with a delay of 1000.
        onInitializeDelayed(1000)
    }

    override fun onMuteAdSoundsChanged(muted: Boolean) {
        MobileAds.setAppMuted(muted)
    }

    override fun initAppOpenAd(settings: String, manager: AdManager): com.cleversolutions.ads.mediation.AppOpenAd {
        return AdMobAppOpen(settings)
    }

    // The second argument is the ad unit used when the settings lack the key; the banner and
    // rewarded factories follow the same pattern.
    override fun initInterstitial(info: AgentSettings): MediationAgent {
        return AdMobInterstitial(
                info.getString("inter_AdUnit", "ca-app-pub-3940256099942544/8691691433", null))
    }

    override fun initRewarded(info: AgentSettings): MediationAgent {
        return AdMobRewarded(
                info.getString("reward_AdUnit", "ca-app-pub-3940256099942544/5224354917", null))
    }

    override fun initBanner(info: AgentSettings): BannerAgent {
        return AdMobBanner(
                info.getString("banner_AdUnit", "ca-app-pub-3940256099942544/6300978111", null))
    }

    // Translates banner view events into calls on the owning agent.
    class AdMobBannerListener(private val agent: MediationAgent)
        : AdListener() {
        override fun onAdLoaded() {
            agent.postLoaded()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            // No fill is reported as "No Fill" with 120, an internal error keeps the SDK message
            // with 300, and every other code uses the single-argument overload.
            when (error.code) {
                AdRequest.ERROR_CODE_NO_FILL ->
                    agent.postLoadFailed("No Fill", 120.0f)
                AdRequest.ERROR_CODE_INTERNAL_ERROR ->
                    agent.postLoadFailed(error.message, 300f)
                else -> agent.postLoadFailed(error.message)
            }
        }

        /**
         * Closing schedules the agent's disposal rather than disposing at once.
         */
        override fun onAdClosed() {
            agent.postDisposeDelayed()
        }

        override fun onAdOpened() {
            agent.postShown()
        }

        override fun onAdClicked() {
            agent.postClick()
        }
    }


    class AdMobFullScreenListener(private val agent: MediationAgent)
        : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            agent.postShown()
        }

        /**
         * A null error is reported as "Internal".
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
            agent.postError(adError?.toString() ?: "Internal")
        }

        override fun onAdDismissedFullScreenContent() {
            agent.postDisposeDelayed()
        }

        override fun onAdClicked() {
            agent.postClick()
        }
    }


    class AdMobBanner(private val adUnit: String)
        : BannerAgent(false) {
        private val bannerListener = AdMobBannerListener(this)
        private var adView: AdView? = null

        override fun destroyTarget(target: Any) {
            super.destroyTarget(target)
            // An AdView passed as the target is destroyed after it leaves its parent.
            if (target is AdView) target.destroy()
        }

        override fun loadAd() {
            // The view is built once and reused for later loads until dispose or a failed load
            // clears it, so the size chosen here holds for the view's lifetime.
            if (adView == null) {
                val adView = AdView(context)
                this.adView = adView
                adView.setBackgroundColor(Color.TRANSPARENT)
                val size = adSize
                // Order matters: an exact BANNER match comes first, then any full-width size
                // becomes an adaptive anchored banner at its width, then the fixed sizes; anything
                // else falls back to BANNER.
                adView.adSize = when {
                    size == com.cleversolutions.ads.AdSize.BANNER -> AdSize.BANNER
                    size.isFullWidth ->
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, size.width)
                    size == com.cleversolutions.ads.AdSize.LEADERBOARD -> AdSize.LEADERBOARD
                    size == com.cleversolutions.ads.AdSize.MEDIUM_RECTANGLE -> AdSize.MEDIUM_RECTANGLE
                    else -> AdSize.BANNER
                }
                adView.adUnitId = adUnit
            }
            // When no view is attached, allowDefault is true only below Android 11 (API 30).
            allowDefault = viewAttached || Build.VERSION.SDK_INT < Build.VERSION_CODES.R
            // The load itself happens in recover.
            postRecover()
        }

        override fun showAd() {
            // Assumes loadAd has already created the view; a null view throws here.
            adView!!.resume()
        }

        override fun getView(): View? {
            return adView
        }

        /**
         * The view is paused while hidden and resumed by showAd.
         */
        override fun onHide() {
            adView?.pause()
            super.onHide()
        }

        /**
         * The base disposal runs first, then the view is handed to applyTarget before the
         * reference is dropped, so a later loadAd builds a new view.
         */
        override fun dispose() {
            super.dispose()
            applyTarget(adView)
            adView = null
        }

        /**
         * A failed view is discarded before the failure is reported, so the next loadAd starts
         * from a new view.
         */
        override fun postLoadFailed(message: String, price: Float) {
            applyTarget(adView)
            adView = null
            super.postLoadFailed(message, price)
        }

        @SuppressLint("MissingPermission")
        @MainThread
        override fun recover() {
            // Relies on loadAd having created the view first.
            val adView = adView!!
            @Suppress("DEPRECATION")
            adView.setVisibility(View.VISIBLE)
            // If the view refuses to become visible, loading stops with an Error instead of
            // requesting an ad.
            if (adView.visibility != View.VISIBLE) throw Error("Ad blocked by OS")
            // The view stays paused after loading until showAd resumes it.
            adView.pause()
            adView.adListener = bannerListener
            adView.loadAd(request)
        }
    }


    class AdMobInterstitial(private val adUnit: String)
        : MediationAgent() {
        private val contentCallback = AdMobFullScreenListener(this)
        /**
         * Set only by the load callback; null means there is nothing to show.
         */
        private var interstitialAd: InterstitialAd? = null

        override fun loadAd() {
            postRecover()
        }

        override fun recover() {
            InterstitialAd.load(context, adUnit, request,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            this@AdMobInterstitial.interstitialAd = interstitialAd
                            interstitialAd.fullScreenContentCallback = contentCallback
                            postLoaded()
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            when (error.code) {
                                AdRequest.ERROR_CODE_INTERNAL_ERROR ->
                                    postLoadFailed(error.message, 300f)
                                AdRequest.ERROR_CODE_NO_FILL ->
                                    postLoadFailed("No Fill", 120f)
                                else -> postLoadFailed(error.message)
                            }
                        }
                    })
        }

        override fun showAd() {
            // Needs both a loaded ad and a current activity; either being null throws.
            interstitialAd!!.show(getActivity()!!)
        }

        override fun isLoaded(): Boolean {
            // Loaded only when the base state agrees and the ad object is present.
            return super.isLoaded() && interstitialAd != null
        }

        override fun dispose() {
            super.dispose()
            // Detaching the callback keeps late events from the old ad away from this agent.
            interstitialAd?.fullScreenContentCallback = null
            interstitialAd = null
        }
    }


    class AdMobRewarded(private val adUnit: String) : MediationAgent(), OnUserEarnedRewardListener {
        private val contentCallback: AdMobFullScreenListener = AdMobFullScreenListener(this)
        private var rewardedAd: RewardedAd? = null

        override fun loadAd() {
            postRecover()
        }

        override fun recover() {
            RewardedAd.load(context, adUnit, request,
                    object : RewardedAdLoadCallback() {
                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            this@AdMobRewarded.rewardedAd = rewardedAd
                            rewardedAd.fullScreenContentCallback = contentCallback
                            postLoaded()
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            when (error.code) {
                                AdRequest.ERROR_CODE_INTERNAL_ERROR ->
                                    postLoadFailed(error.message, 300f)
                                AdRequest.ERROR_CODE_NO_FILL ->
                                    postLoadFailed("No Fill", 120f)
                                else -> postLoadFailed(error.message)
                            }
                        }
                    })
        }

        override fun showAd() {
            // Passing this routes the reward event to onUserEarnedReward.
            rewardedAd!!.show(getActivity()!!, this)
        }

        override fun isLoaded(): Boolean {
            return super.isLoaded() && rewardedAd != null
        }

        override fun dispose() {
            // Unlike the interstitial, the ad is cleared before the base disposal runs.
            rewardedAd?.fullScreenContentCallback = null
            rewardedAd = null
            super.dispose()
        }

        override fun onUserEarnedReward(rewardItem: RewardItem) {
            // An earned reward is reported to the framework through postClosed.
            postClosed()
        }
    }


    class AdMobAppOpen(adUnit: String) :
        AppOpenAd.AppOpenAdLoadCallback(), com.cleversolutions.ads.mediation.AppOpenAd, AdStatusHandler {

        override fun onAdLoaded(ad: AppOpenAd) {
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
        }
    }
}
