package ads.providers

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.util.Log
import android.widget.FrameLayout
import androidx.annotation.MainThread
import app.ads.core.AdListener2
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdLoadCallback
import com.cleversolutions.ads.OnInitializationListener
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.internal.AdsSettingsData
import com.cleversolutions.internal.o
import com.cleversolutions.internal.mediation.MediationInfoData
import com.yandex.metrica.YandexMetrica

/**
 * Interstitial and banner ads through CAS. The init result arrives in f() because this object is
 * also the OnInitializationListener.
 */
object CasAdProvider : AdProvider, OnInitializationListener {

    private var adManager: com.cleversolutions.ads.k_2? = null
    private var listener: AdListener2? = null

    private val loadCallback = CasInterstitialLoadCallback()
    private val callback = CasInterstitialCallback()

    private class CasInterstitialLoadCallback : AdLoadCallback {
        // A load failure is reported under the same event name as a show failure. The listener is
        // not told about it.
        override fun a(type: com.cleversolutions.ads.g_2, error: String?) {
            YandexMetrica.reportEvent("CAS_INTER_SHOW_ERROR", mapOf(
                "Type" to type,
                "Error" to error,
            ))
        }

        override fun b(type: com.cleversolutions.ads.g_2) {
            listener?.adsLoaded()
        }
    }

    private class CasInterstitialCallback : AdCallback {
        @MainThread
        override fun b() {
        }

        override fun c(ad: com.cleversolutions.ads.e_2) {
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

        override fun a(message: String) {
            // A show failure is passed on as a close, so the caller gets the same signal as a
            // normal dismissal.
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
        override fun b() {

        }

        override fun c(ad: com.cleversolutions.ads.e_2) {

        }

        override fun onComplete() {

        }

        override fun onClosed() {

        }

        override fun a(message: String) {
            YandexMetrica.reportEvent("CAS_BANNER_ERROR", mapOf(
                "Code" to message,
            ))
        }
    }

    override fun initialize2(activity: Activity) {
        val work = com.cleversolutions.internal.i_2(activity)
        com.cleversolutions.basement.c.f.f(work)

        val adUnits = LinkedHashMap<String, String>()

        val adUnitId = "YOUR_CAS_MANAGER_ID" // CAS manager ID
        val adTypes = arrayOf(
            com.cleversolutions.ads.g_2.Banner,
            com.cleversolutions.ads.g_2.Interstitial,
            com.cleversolutions.ads.g_2.Rewarded,
        )
        // Builds a bitmask by OR-ing each type's a() value. A type listed twice adds nothing new.
        var enabledTypes = 0
        for (type in adTypes) {
            enabledTypes = enabledTypes or type.a()
        }

        // Initialize
        var newManager: com.cleversolutions.ads.k_2? = null
        val appContext = activity.applicationContext as Application
        // Only the app's own process initializes the mediation
        val mainProcess = try {
            val pid = Process.myPid()
            val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // If no running process matches our pid, this is treated as the main process. Any
            // exception in the check also falls back to main.
            val currentProcName = am.runningAppProcesses.firstOrNull { it.pid == pid }
            currentProcName == null || appContext.packageName == currentProcName.processName
        } catch (t: Throwable) {
            Log.e("CAS", "Catch Check main process error::${t.javaClass.name}", t)
            true
        }
        val lifecycle = o.j_3
        // A secondary process only runs each adapter's onInitSecondProcess and then empties the
        // adapter map. It gets a k_2 instead of a mediation manager.
        if (!mainProcess) {
            com.cleversolutions.internal.mediation.g_2.d = true
            val adapters = com.cleversolutions.internal.mediation.g_2.a
            if (adapters.isEmpty()) {
                com.cleversolutions.internal.mediation.g_2.b()
            }
            adapters.forEach { (_, adapter) ->
                try {
                    // A failing adapter is logged and skipped, so the remaining adapters still get
                    // their call.
                    adapter.onInitSecondProcess(appContext)
                } catch (t: Throwable) {
                    Log.e("CAS", "Catch Init second process ${adapter.net}:${t.javaClass.name}", t)
                }
            }
            com.cleversolutions.internal.mediation.g_2.a.clear()
            newManager = com.cleversolutions.internal.k_2()
        } else {
            if (o.c_3 == null) {
                o.c_3 = o(appContext, null)
            }
            // o.f being set marks that lifecycle callbacks are registered. Later calls skip this
            // so the callbacks are never registered twice.
            if (o.f == null) {
                o.f = appContext.applicationContext
                appContext.registerActivityLifecycleCallbacks(lifecycle)
            }
            // A manager already cached under the same id is reused, and success is reported at
            // once without building a new one.
            val manager = o.e[adUnitId]?.get()
            if (manager != null && adUnitId == manager.c()) {
                f(true, null)
                newManager = manager
            }
            if (newManager == null) {
                // g_2.d has three states. null becomes false here; any other non-false value means
                // demo mode was already set, and that is only logged.
                if (com.cleversolutions.internal.mediation.g_2.d == null) {
                    com.cleversolutions.internal.mediation.g_2.d = false
                } else if (com.cleversolutions.internal.mediation.g_2.d != false) {
                    Log.e("CAS", "The Demo Ad mode can only be set once on create first CAS Manager.")
                }
                if (adUnits.isNotEmpty()) {
                    val mediationSettings = com.cleversolutions.internal.mediation.g_2.c
                    if (mediationSettings == null) {
                        com.cleversolutions.internal.mediation.g_2.c = adUnits
                    } else {
                        // Entries from adUnits overwrite matching keys in the existing map. Other
                        // keys are kept.
                        for ((key, value) in adUnits) {
                            mediationSettings[key] = value
                        }
                    }
                }

                val store = com.cleversolutions.internal.c.c_3
                val data: AdsSettingsData
                if (com.cleversolutions.internal.mediation.g_2.d == true) {
                    data = AdsSettingsData()
                    data.admob_app_id = "ca-app-pub-3940256099942544~3347511713"
                    data.admob_app_open_ad = "ca-app-pub-3940256099942544/3419835294"
                    if (com.cleversolutions.internal.mediation.g_2.c?.get("demoMediation") == "1") {
                        val networks = com.cleversolutions.ads.b.a()
                        if (com.cleversolutions.internal.mediation.g_2.c?.get("reverseMediation") != null) {
                            networks.reverse()
                        }
                        data.providers = Array(networks.size) { MediationInfoData(networks[it], "1", "DEMO") }
                        // All three ad types share one index order 0..n-1 and one eCPM array.
                        data.banner = IntArray(data.providers.size) { it }
                        data.interstitial = data.banner
                        data.rewarded = data.banner
                        // Descending values by position. With 3 networks: "0.003", "0.002",
                        // "0.001" become 0.003, 0.002, 0.001.
                        data.bEcpm = FloatArray(data.providers.size) { ("0.00" + (data.providers.size - it)).toFloat() }
                        data.iEcpm = data.bEcpm
                        data.rEcpm = data.bEcpm
                        store.c(data)
                    }
                } else {
                    // Default settings will be used if the user is not yet loaded from the server
                    val key = store.k(adUnitId)
                    // Tries g(), then j(). Otherwise it uses fresh settings with isActual = false.
                    data = store.g(appContext, key) ?: store.j(appContext, key)
                        ?: AdsSettingsData().apply { isActual = false }
                }

                if (com.cleversolutions.internal.mediation.g_2.g == null) {
                    // The logger starts at most once, and only when bit 0 of collectLvl is set.
                    if ((data.collectLvl and 1) == 1) {
                        val logger = com.cleversolutions.internal.a()
                        logger.start()
                        com.cleversolutions.internal.mediation.g_2.g = logger
                    }
                }

                val mediationManager = com.cleversolutions.internal.mediation.h_2(adUnitId, data, enabledTypes, this)
                newManager = mediationManager
                o.d_3 = mediationManager
            }
        }

        adManager = newManager
        // Every branch above assigns newManager, so it is non-null here.
        val callbacks = newManager!!.d()

        // Move the load callback to the head of the callback chain
        var previous: com.cleversolutions.basement.b.a<AdLoadCallback>? = null
        // Unlinks any existing loadCallback node, then prepends it. Repeated initialize2 calls
        // keep exactly one copy, always at the head.
        var node = callbacks.a
        while (node != null) {
            if (node.a != loadCallback) {
                previous = node
                node = node.b
                continue
            }
            if (previous == null) {
                callbacks.a = node.b
            } else {
                previous.b = node.b
            }
            break
        }
        callbacks.a = com.cleversolutions.basement.b.a(loadCallback, callbacks.a)
    }

    override fun loadBanner(frameLayout: FrameLayout) {
        val context = frameLayout.context
        val bannerView = CASBannerView(context).apply {
            manager = adManager
            size = com.cleversolutions.ads.d.d
            contentCallback = CasBannerCallback()
        }
        // Old views are cleared so the frame holds only this banner.
        frameLayout.removeAllViews()
        frameLayout.addView(bannerView)
        bannerView.j()
    }

    override fun preload(activity: Activity, placement: String?) {

    }

    override fun show(listener: AdListener2?, activity: Activity, showLoadingDialog: Boolean) {
        val adManager = adManager
        // With no manager or no ready interstitial, the caller gets adsClosed at once. The
        // listener is not stored in that case.
        if (adManager == null || !adManager.b(com.cleversolutions.ads.g_2.Interstitial)) {
            listener?.adsClosed()
            return
        }

        // The shared callback objects read this field, so events go to the most recent listener
        // only.
        this.listener = listener

        adManager?.e(activity, callback)
    }

    override fun clearShowPending() {

    }

    override fun f(success: Boolean, error: String?) {
        Log.d("CAS", "Initailied = $success. Error = $error")
    }

}
