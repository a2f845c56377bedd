/*
 * Runs interstitial and banner ads through the CAS mediation SDK behind the AdProvider interface.
 * initialize() must run first. It chooses an inactive manager for a secondary process, reuses a
 * registered manager with the same ID, or builds a MediationManager from demo, saved or bundled
 * settings. It then puts the shared loadCallback at the head of that manager's load-event chain.
 * show() and loadBanner() use the manager kept in adManager, and interstitial events reach the
 * listener stored by the last accepted show() through the two nested callbacks.
 */
package ads.providers

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.util.Log
import android.widget.FrameLayout
import androidx.annotation.MainThread
import app.ads.core.AdsListener
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdLoadCallback
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.Mediation
import com.cleversolutions.ads.OnInitializationListener
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.basement.LinkedChain
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.AdsSettingsData
import com.cleversolutions.internal.AppContextService
import com.cleversolutions.internal.InactiveAdManager
import com.cleversolutions.internal.InternalLogger
import com.cleversolutions.internal.SettingsStore
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationInfoData
import com.cleversolutions.internal.mediation.MediationManager
import com.yandex.metrica.YandexMetrica

/**
 * Interstitial and banner ads through CAS. The init result arrives in onInitialization() because this object is
 * also the OnInitializationListener.
 */
object CasAdProvider : AdProvider, OnInitializationListener {

    /**
     * Null until initialize() runs. Until then show() treats the interstitial as not ready and
     * reports a close at once.
     */
    private var adManager: AdManager? = null
    /**
     * Set only by show() when an interstitial is ready, and read by both interstitial callbacks. A
     * load that finishes before the first accepted show reaches no listener.
     */
    private var listener: AdsListener? = null

    /**
     * One instance of each is shared by every initialize() call. This lets the chain step below
     * find and move the same loadCallback object.
     */
    private val loadCallback = CasInterstitialLoadCallback()
    private val callback = CasInterstitialCallback()

    private class CasInterstitialLoadCallback : AdLoadCallback {
        // A failed load is only reported to analytics. The listener is not told.
        override fun onAdFailedToLoad(type: AdType, error: String?) {
            YandexMetrica.reportEvent("CAS_INTER_SHOW_ERROR", mapOf(
                "Type" to type,
                "Error" to error,
            ))
        }

        override fun onAdLoaded(type: AdType) {
            listener?.adsLoaded()
        }
    }

    private class CasInterstitialCallback : AdCallback {
        @MainThread
        override fun onClicked() {
        }

        override fun onShown(ad: AdStatusHandler) {
            listener?.adsOpened()
            Log.e("!!!", "CAS inter opened")
        }

        @MainThread
        override fun onComplete() {
        }

        override fun onClosed() {
            listener?.adsClosed()
            Log.e("!!!", "CAS inter closed")
        }

        /**
         * A failed show is passed on as adsClosed(), so the caller gets the same end signal as
         * after a normal close.
         */
        override fun onShowFailed(message: String) {
            listener?.adsClosed()

            YandexMetrica.reportEvent("CAS_INTER_SHOW_ERROR", mapOf(
                "Code" to message,
            ))
        }
    }

    //
    // Banner
    //

    private class CasBannerCallback : AdCallback {
        override fun onClicked() {

        }

        override fun onShown(ad: AdStatusHandler) {

        }

        override fun onComplete() {

        }

        override fun onClosed() {

        }

        /**
         * Only failed banner shows do anything here, and they go to analytics.
         */
        override fun onShowFailed(message: String) {
            YandexMetrica.reportEvent("CAS_BANNER_ERROR", mapOf(
                "Code" to message,
            ))
        }
    }

    override fun initialize(activity: Activity) {
        // The start activity is the current one until the lifecycle callbacks see the next.
        AdsSettings.onActivityResumed(activity)

        val adUnits = LinkedHashMap<String, String>()

        val adUnitId = "YOUR_CAS_MANAGER_ID" // CAS manager ID
        val adTypes = arrayOf(
            AdType.Banner,
            AdType.Interstitial,
            AdType.Rewarded,
        )
        // Builds a bitmask by OR-ing each type's flag. A type listed twice adds nothing new.
        var enabledTypes = 0
        for (type in adTypes) {
            enabledTypes = enabledTypes or type.flag
        }

        // Initialize
        var newManager: AdManager? = null
        // The cast requires applicationContext to be the Application, which the lifecycle
        // registration below uses.
        val appContext = activity.applicationContext as Application
        // Only the app's own process initializes the mediation
        val mainProcess = try {
            val pid = Process.myPid()
            val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The process counts as main when no running process matches this pid, and also when
            // the check throws.
            val currentProcName = am.runningAppProcesses.firstOrNull { it.pid == pid }
            currentProcName == null || appContext.packageName == currentProcName.processName
        } catch (t: Throwable) {
            Log.e("CAS", "Catch Check main process error::${t.javaClass.name}", t)
            true
        }
        // A secondary process only runs each adapter's onInitSecondProcess and then empties the
        // adapter map. It gets an inactive manager instead of a mediation manager.
        if (!mainProcess) {
            // A secondary process always runs in test mode.
            AdapterRegistry.testMode = true
            val adapters = AdapterRegistry.adapters
            // Adapters are loaded only when the registry is empty; a filled registry is used as it
            // is.
            if (adapters.isEmpty()) {
                AdapterRegistry.loadAdapters()
            }
            adapters.forEach { (_, adapter) ->
                try {
                    adapter.onInitSecondProcess(appContext)
                } catch (t: Throwable) {
                    Log.e("CAS", "Catch Init second process ${adapter.getNet()}:${t.javaClass.name}", t)
                }
            }
            AdapterRegistry.adapters.clear()
            newManager = InactiveAdManager()
        } else {
            // The service is created once and kept for later calls.
            if (AdsSettings.service == null) {
                AdsSettings.service = AppContextService(appContext)
            }
            // appContext being set marks that lifecycle callbacks are registered. Later calls skip
            // this so the callbacks are never registered twice.
            if (AdsSettings.appContext == null) {
                AdsSettings.appContext = appContext.applicationContext
                appContext.registerActivityLifecycleCallbacks(AdsSettings)
            }
            // A manager already registered under this ID is reused when its managerId matches.
            // Success is then reported at once, and no new mediation is built.
            val manager = AdsSettings.managers[adUnitId]?.get()
            if (manager != null && adUnitId == manager.managerId) {
                onInitialization(true, null)
                newManager = manager
            }
            if (newManager == null) {
                // testMode has three states. null becomes false here; any other non-false value means
                // demo mode was already set, and that is only logged.
                if (AdapterRegistry.testMode == null) {
                    AdapterRegistry.testMode = false
                } else if (AdapterRegistry.testMode != false) {
                    Log.e("CAS", "The Demo Ad mode can only be set once on create first CAS Manager.")
                }
                if (adUnits.isNotEmpty()) {
                    val mediationSettings = AdapterRegistry.metaData
                    if (mediationSettings == null) {
                        AdapterRegistry.metaData = adUnits
                    } else {
                        for ((key, value) in adUnits) {
                            mediationSettings[key] = value
                        }
                    }
                }

                val store = SettingsStore
                val data: AdsSettingsData
                // In test mode, demo settings are saved only when metaData has demoMediation set
                // to "1". Otherwise the demo data is built but not stored.
                if (AdapterRegistry.testMode == true) {
                    data = AdsSettingsData()
                    data.admob_app_id = "ca-app-pub-3940256099942544~3347511713"
                    data.admob_app_open_ad = "ca-app-pub-3940256099942544/3419835294"
                    if (AdapterRegistry.metaData?.get("demoMediation") == "1") {
                        // Each known network becomes one DEMO provider, and every ad type uses the
                        // same order, starting at index 0.
                        val networks = Mediation.getAllKnownNetworks()
                        // Any non-null reverseMediation value reverses the network order.
                        if (AdapterRegistry.metaData?.get("reverseMediation") != null) {
                            networks.reverse()
                        }
                        data.providers = Array(networks.size) { MediationInfoData(networks[it], "1", "DEMO") }
                        data.banner = IntArray(data.providers.size) { it }
                        data.interstitial = data.banner
                        data.rewarded = data.banner
                        // The eCPM falls with position. With three networks the strings are
                        // "0.003", "0.002" and "0.001", so the first provider gets the highest
                        // value.
                        data.bEcpm = FloatArray(data.providers.size) { ("0.00" + (data.providers.size - it)).toFloat() }
                        data.iEcpm = data.bEcpm
                        data.rEcpm = data.bEcpm
                        store.save(data)
                    }
                } else {
                    // Default settings will be used if the user is not yet loaded from the server
                    val key = store.settingsKey(adUnitId)
                    // Tries the saved settings, then the bundled ones. Otherwise it uses fresh
                    // settings with actual = false.
                    data = store.readSaved(appContext, key) ?: store.readBundled(appContext, key)
                        ?: AdsSettingsData().apply { actual = false }
                }

                if (AdapterRegistry.internalLogger == null) {
                    // The lowest bit of collectLvl turns on the internal logger. It is started
                    // once and kept in the registry, so later calls skip this step.
                    if ((data.collectLvl and 1) == 1) {
                        val logger = InternalLogger()
                        logger.start()
                        AdapterRegistry.internalLogger = logger
                    }
                }

                // enabledTypes limits the manager to the banner, interstitial and rewarded formats
                // in the mask.
                val mediationManager = MediationManager(adUnitId, data, enabledTypes, this)
                newManager = mediationManager
                AdsSettings.mediationManager = mediationManager
            }
        }

        adManager = newManager
        // Both branches above assign newManager, so the non-null assertion holds.
        val callbacks = newManager!!.onAdLoadEvent

        // Move the load callback to the head of the callback chain
        var previous: LinkedChain.Node<AdLoadCallback>? = null
        // Unlinks any existing loadCallback node, then prepends it. Repeated initialize calls
        // keep exactly one copy, always at the head.
        var node = callbacks.head
        // Example: for the chain A -> loadCallback -> B, previous is A when the match is found, so
        // A.next becomes B. The line after the loop then gives loadCallback -> A -> B.
        while (node != null) {
            if (node.value != loadCallback) {
                previous = node
                node = node.next
                continue
            }
            if (previous == null) {
                callbacks.head = node.next
            } else {
                previous.next = node.next
            }
            break
        }
        // This runs even when no old node was found, so the first call simply prepends.
        callbacks.head = LinkedChain.Node(loadCallback, callbacks.head)
    }

    /**
     * Each call replaces the frame's content with a new banner and a new callback. The banner is
     * bound to whatever manager initialize() last stored.
     */
    override fun loadBanner(frameLayout: FrameLayout) {
        val context = frameLayout.context
        val bannerView = CASBannerView(context).apply {
            manager = adManager
            size = AdSize.BANNER
            contentCallback = CasBannerCallback()
        }
        frameLayout.removeAllViews()
        frameLayout.addView(bannerView)
        bannerView.loadAd()
    }

    override fun preload(activity: Activity, adUnitId: String?) {

    }

    override fun show(listener: AdsListener?, activity: Activity, showWhenReady: Boolean) {
        val adManager = adManager
        // When no interstitial is ready, the given listener is closed at once and the stored
        // listener stays unchanged.
        if (adManager == null || !adManager.isReady(AdType.Interstitial)) {
            listener?.adsClosed()
            return
        }

        // Stored before showing, so that onShown, onClosed and onShowFailed reach this caller.
        this.listener = listener

        adManager.show(activity, callback)
    }

    override fun clearShowPending() {

    }

    /**
     * Only logs the result. It is called both by the SDK and directly when a manager is reused.
     */
    override fun onInitialization(success: Boolean, error: String?) {
        Log.d("CAS", "Initailied = $success. Error = $error")
    }

}
