/*
 * Coordinates one ad manager: it registers itself, then on a worker thread loads adapters, fetches
 * remote settings when needed, and applies them to adapters, device info and the per-format
 * controllers. Calls such as show and updateSettings do no work themselves. They queue ManagerTask
 * runnables, and each task's integer code selects a branch in run. The init listener and banner
 * hiding are posted to the main thread. initialize is where every start path ends: test mode,
 * settings already actual, a finished fetch through updateSettings, or no settings URL. It
 * rebuilds the interstitial, rewarded and banner controllers from the current settings, passing
 * the old ones to clone, and notifies initListener once.
 */
package com.cleversolutions.internal.mediation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.webkit.WebSettings
import android.os.Bundle
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdEventListener
import com.cleversolutions.ads.AdLoadCallback
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.LastPageAdContent
import com.cleversolutions.ads.Mediation
import com.cleversolutions.ads.OnInitializationListener
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.basement.CancellableTask
import com.cleversolutions.basement.InstanceHolder
import com.cleversolutions.basement.LinkedChain
import com.cleversolutions.internal.AdsSettingsData
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.InternalAnalytics
import com.cleversolutions.internal.BannerViewImpl
import com.cleversolutions.internal.ConnectivityAdState
import com.cleversolutions.internal.ManagerAdCallback
import com.cleversolutions.internal.NoNetworkAdState
import com.cleversolutions.internal.SettingsStore
import com.cleversolutions.internal.bidding.DeviceInfo
import com.cleversolutions.internal.bidding.GlobalIpFetcher
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.lang.ref.WeakReference
import java.net.NetworkInterface
import java.net.URL
import java.util.Collections
import java.util.Locale

class MediationManager(
    override val managerId: String,
    var settings: AdsSettingsData,
    var adTypeMask: Int,
    var initListener: OnInitializationListener?
) : AdManager {

    /**
     * Holds one BannerManager per AdSize, in insertion order. The loadBanner task creates an entry
     * the first time a size is requested, and initialize replaces every entry with a controller
     * built from the current banner settings.
     */
    val bannerControllers = LinkedHashMap<AdSize, BannerManager>()

    /**
     * Callback chain for ad load events, exposed through AdManager.
     */
    override val onAdLoadEvent = LinkedChain<AdLoadCallback>()

    val requestChain = LinkedChain<AdEventListener>()

    /** Content of the test ad, set only in test ad mode. */
    var testAdContent: LastPageAdContent? = null

    /** Delayed task scheduled while the remote settings are requested */
    var initTimer: CancellableTask? = null

    init {
        if (isTestAdMode()) {
            val content = LastPageAdContent(
                "Sample Media Studio",
                "Nice job! You're displaying test ad from CAS.",
                "https://promo.example",
                "",
                "https://promo.example/CAS-landing-IMG/logo.png"
            )
            // Test content is applied only when destinationURL is non-empty; otherwise
            // testAdContent stays null.
            if (content.destinationURL.isEmpty()) {
                Log.e(
                    "CAS", "Last Page Ad should always have a non-empty destination URL. " +
                            "Please fill ad fields and try again to apply the content."
                )
            } else {
                testAdContent = content
            }
        }
    }

    /**
     * Both controllers start with empty arrays and a null fourth argument, so they can exist
     * before settings arrive. initialize always replaces them with controllers built from
     * settings.interstitial and settings.rewarded.
     */
    var interstitialController = MediationRequest(AdType.Interstitial, this, IntArray(0), null)
    var rewardedController = MediationRequest(AdType.Rewarded, this, IntArray(0), null)

    init {
        // The registry holds a weak reference, so it does not keep the manager alive. Setup runs
        // on the worker thread, after both controllers above and initTimer exist.
        AdsSettings.managers[managerId] = WeakReference(this)
        CallHandler.runOnWorker(ManagerTask(initManagerInternal))
    }

    /**
     * The setter reads the controller for the old size before storing the new one. It then walks
     * that controller's weak banner references: it drops references whose banner has been
     * collected, and hides and drops banners already sized to the new value. Hiding is posted to
     * the main thread.
     */
    override var bannerSize: AdSize = AdSize.BANNER
        set(value) {
            val controller = bannerControllers[field]
            field = value
            if (controller != null) {
                val iterator = controller.bannerRefs.iterator()
                while (iterator.hasNext()) {
                    val banner = iterator.next().get()
                    if (banner == null) {
                        iterator.remove()
                    } else if (banner.size == value) {
                        CallHandler.runOnMain(BannerHideTask(banner))
                        iterator.remove()
                    }
                }
            }
        }

    /**
     * A type is enabled only when all bits of its flag are set in adTypeMask. For example, mask
     * 0b101 with flag 0b100 gives 0b100, which equals the flag, so the result is true. Flag 0b010
     * gives 0, so the result is false.
     */
    override fun isEnabled(type: AdType): Boolean {
        val typeFlag = type.flag
        return (adTypeMask and typeFlag) == typeFlag
    }

    /**
     * An empty string from checkShowError means no error. Banners are checked only for the
     * controller of the current bannerSize, with both arguments false. Interstitial and rewarded
     * pass true, true, and any other type returns false because getAdController has no controller
     * for it.
     */
    override fun isReady(type: AdType): Boolean {
        if (type == AdType.Banner) {
            // Check if have ready banner for current size
            val controller = bannerControllers[bannerSize] ?: return false
            return controller.checkShowError(false, false).isEmpty()
        }
        val controller = getAdController(type) ?: return false
        return controller.checkShowError(true, true).isEmpty()
    }

    /**
     * Only queues the showInterstitial task on the worker thread, with the activity and callback
     * as its two parameters.
     */
    override fun show(activity: Activity, callback: AdCallback?) {
        CallHandler.runOnWorker(ManagerTask(showInterstitial, activity, callback))
    }

    /**
     * Maps only Interstitial and Rewarded to a controller, and null for every other type. It reads
     * the properties at call time, so callers get whichever controller initialize installed last.
     */
    fun getAdController(type: AdType) = when (type) {
        AdType.Interstitial -> interstitialController
        AdType.Rewarded -> rewardedController
        else -> null
    }

    /**
     * A null argument keeps the current settings, but the queued task still cancels initTimer and
     * runs initialize again.
     */
    fun updateSettings(data: AdsSettingsData?) {
        CallHandler.runOnWorker(ManagerTask(updateSettings, data))
    }

    /**
     * Must run on the worker thread. The order is: global settings, adapter setup, one-time device
     * probing, early adapter init, logging, controller rebuild, then listener notification. It can
     * run more than once, for example after each updateSettings.
     */
    @WorkerThread
    fun initialize() {
        SettingsStore.privacy = settings.privacy
        SettingsStore.cancelNetLevel = settings.cancelNetLvl
        // Values of 4 or less keep the existing refresh interval, and an inter_delay of -1 or
        // below keeps the existing interstitial interval.
        if (settings.banner_refresh > 4) {
            AndroidAdsDefaults.mediationSettings.bannerRefreshInterval = settings.banner_refresh
        }
        if (settings.inter_delay > -1) {
            AndroidAdsDefaults.mediationSettings.interstitialInterval = settings.inter_delay
        }
        // Marking the settings actual lets a later initManagerInternal task skip the remote fetch
        // and call initialize directly.
        settings.actual = true

        // index is the provider's position in settings.providers and selects the matching entry in
        // each eCPM list. It also advances for null providers, so later providers stay aligned
        // with their eCPM entries.
        var index = 0
        for (data in settings.providers) {
            if (data != null) {
                val adapter = AdapterRegistry.getAdapter(data.net)
                if (adapter != null) {
                    // A network app id already set on the adapter is kept. The remote id is used
                    // only when the adapter's id is empty and the network name matches one of the
                    // listed cases.
                    if (adapter.appID.isEmpty()) {
                        // Take the network app id from the remote settings
                        val appId = when (adapter.getNet()) {
                            "AdMob" -> settings.admob_app_id
                            "IronSource" -> settings.ironsource_app_id
                            "AppLovin", "MAX" -> settings.applovin_app_id
                            else -> null
                        }
                        if (appId != null) {
                            adapter.appID = appId
                        }
                    }
                    // typeIndex 0 reads bEcpm, 1 reads iEcpm and 2 reads rEcpm, and the result is
                    // written to the same slot of adapter.adTypeECPM.
                    for (typeIndex in 0 until 3) {
                        val ecpmList = when (typeIndex) {
                            0 -> settings.bEcpm
                            1 -> settings.iEcpm
                            else -> settings.rEcpm
                        }
                        // A list shorter than the provider index, or a value of zero or less,
                        // leaves the adapter's eCPM unchanged. A positive value is averaged with a
                        // nonzero existing one. For example, an existing 2.0 and a remote 4.0
                        // store 0.5 * (2.0 + 4.0) = 3.0, while an existing 0.0 simply takes 4.0.
                        if (index < ecpmList.size) {
                            var ecpm = ecpmList[index]
                            if (ecpm > 0.0f) {
                                if (adapter.adTypeECPM[typeIndex] != 0.0f) {
                                    ecpm = 0.5f * (adapter.adTypeECPM[typeIndex] + ecpm)
                                }
                                adapter.adTypeECPM[typeIndex] = ecpm
                            }
                        }
                    }
                    try {
                        adapter.prepareSettings(data)
                    } catch (e: Throwable) {
                        // Broken settings of one network do not stop the others
                    }
                }
            } else {
                Log.w("CAS", "Create are empty info")
            }
            index++
        }

        val context = AdsSettings.context
        val remoteData = settings
        var userAgent = ""
        // An IP address sent by the settings server overrides the address probed from the device.
        // When one is given, the interface scan and public lookup below are skipped, because
        // globalIp is then non-empty.
        val userIP = remoteData.userIP
        if (userIP != null) {
            DeviceInfo.globalIp = userIP
        }
        val appName = remoteData.appName
        if (appName != null) {
            DeviceInfo.appName = appName
        }
        DeviceInfo.appCategories = DeviceInfo.jsonArrayField(remoteData.appCategories, "cat")
        DeviceInfo.blockedCategories = DeviceInfo.jsonArrayField(remoteData.blockedAdCategories, "bcat")
        // When the package lookup fails, the version is logged and set to an empty string rather
        // than stopping initialization.
        DeviceInfo.appVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        } catch (e: Exception) {
            Log.e("CAS", "Catch Get app version:" + e.javaClass.name, e)
            ""
        }
        // ready is set before probing starts, so device info is gathered once for all managers,
        // even when some probes below fail and leave defaults.
        if (!DeviceInfo.ready) {
            DeviceInfo.ready = true
            try {
                userAgent = WebSettings.getDefaultUserAgent(context)
            } catch (e: Exception) {
                Log.e("CAS", "Catch Get user agent:" + e.javaClass.name, e)
            }
            DeviceInfo.userAgent = userAgent

            try {
                // Sizes are stored independently of orientation. For example, a 1080x2340 portrait
                // screen and a 2340x1080 landscape one both give a max of 2340 and a min of 1080.
                val displayMetrics = context.resources.displayMetrics
                val widthPixels = displayMetrics.widthPixels
                val heightPixels = displayMetrics.heightPixels
                if (widthPixels < heightPixels) {
                    DeviceInfo.screenMaxSize = heightPixels
                    DeviceInfo.screenMinSize = widthPixels
                } else {
                    DeviceInfo.screenMaxSize = widthPixels
                    DeviceInfo.screenMinSize = heightPixels
                }
                try {
                    // deviceType is 4 unless the screen layout is extra large with one of the four
                    // listed densities, which sets 5. If reading the display metrics throws, the
                    // outer catch sets 1 and zeroes both sizes.
                    DeviceInfo.deviceType = 4
                    // Extra large screen with one of the listed densities
                    if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        val densityDpi = displayMetrics.densityDpi
                        if (densityDpi == DisplayMetrics.DENSITY_MEDIUM || densityDpi == DisplayMetrics.DENSITY_HIGH || densityDpi == DisplayMetrics.DENSITY_TV
                            || densityDpi == DisplayMetrics.DENSITY_XHIGH
                        ) {
                            DeviceInfo.deviceType = 5
                        }
                    }
                } catch (e: Throwable) {
                    Log.e("CAS", "Catch Get Screen config metrics:" + e.javaClass.name, e)
                }
            } catch (e: Throwable) {
                DeviceInfo.deviceType = 1
                DeviceInfo.screenMaxSize = 0
                DeviceInfo.screenMinSize = 0
                Log.e("CAS", "Catch Get Display metrics:" + e.javaClass.name, e)
            }

            try {
                // The advertising id cached in preferences under "advID" is reused. Google Play
                // services are queried only when the cache is empty. Class.forName throws when the
                // library is absent, and the outer catch handles it.
                DeviceInfo.advertisingId = SettingsStore.getString("advID")
                if (DeviceInfo.advertisingId.isEmpty()) {
                    Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    // With limited ad tracking the id is neither stored nor cached, so the lookup
                    // is repeated on the next process start.
                    if (info != null && !info.isLimitAdTrackingEnabled) {
                        DeviceInfo.advertisingId = info.id
                        SettingsStore.getPreferences()?.edit()?.putString("advID", info.id)?.apply()
                    }
                }
            } catch (e: Throwable) {
                Log.e(
                    "CAS", "Catch Google Play services is not available in this device. " +
                            "CAS custom id should be used to become a tester instead of Google Advertising Id.:" +
                            e.javaClass.name, e
                )
            }

            if (DeviceInfo.globalIp.isEmpty()) {
                try {
                    // Scans the device's own interfaces and skips loopback addresses. An IPv4
                    // address not starting with 192.168. becomes globalIp, and an address
                    // containing ':' is treated as IPv6.
                    for (intf in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (addr in Collections.list(intf.inetAddresses)) {
                            if (!addr.isLoopbackAddress) {
                                val sAddr: String = addr.hostAddress
                                if (sAddr.indexOf(':') < 0) {
                                    if (!sAddr.startsWith("192.168.")) {
                                        DeviceInfo.globalIp = sAddr
                                    }
                                } else {
                                    // Drop the IPv6 zone suffix
                                    val delim = sAddr.indexOf('%')
                                    // For example, "fe80::1%wlan0" is stored as "FE80::1".
                                    val ip = if (delim < 0) sAddr else sAddr.substring(0, delim)
                                    DeviceInfo.userIPv6 = ip.uppercase(Locale.ENGLISH)
                                }
                                // Stops reading this interface's addresses once both an IPv4 and
                                // an IPv6 address are known.
                                if (DeviceInfo.globalIp.isNotEmpty() && DeviceInfo.userIPv6.isNotEmpty()) {
                                    break
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("CAS", "Catch Get IP Address:" + e.javaClass.name, e)
                }
            }
            // The public lookup runs on its own thread and is not awaited, so globalIp can still be
            // empty when initialize returns.
            if (DeviceInfo.globalIp.isEmpty()) {
                try {
                    Thread(GlobalIpFetcher).start()
                } catch (e: Throwable) {
                    Log.e("CAS", "Catch Call public API to find global IP:" + e.javaClass.name, e)
                }
            }
        }

        // Only adapters that report early init are initialized here. Other adapters are not
        // initialized in this method.
        for (entry in AdapterRegistry.adapters) {
            if (entry.value.isEarlyInit()) {
                entry.value.initialize()
            }
        }

        if (isTestAdMode()) {
            Log.e(
                "CAS", "Initialization complete in TEST AD MODE by CAS " +
                        "version: " + "2.5.3" + " for enabled placements: " + adTypeMask.toString(2)
                        + "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" +
                        "\nMake sure you replace these test ad mode to FALSE before publishing your app." +
                        "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
            )
        } else {
            Log.d(
                "CAS", "Initialization complete " +
                        "with id: $managerId by CAS " +
                        "version: " + "2.5.3" + " for enabled placements: " + adTypeMask.toString(2)
            )
            // The out-of-date warning appears only when the server reports an sdkVersion from 1 to
            // 2502. A value of 0 or below, or 2503 and above, gives no warning.
            if (settings.sdkVersion in 1 until 2503) {
                Log.w(
                    "CAS", "Your CAS SDK is out of date and you are missing out " +
                            "on a lot of revenue opportunities!" +
                            "\nYou can find our latest SDK on GitHub:" +
                            "\nhttps://sdk.example/android/releases"
                )
            }
            // The integration description is logged only when an activity context is available.
            val activityContext = AdsSettings.getActivityContext()
            if (activityContext != null) {
                Log.d("CAS", SettingsStore.describeIntegration(activityContext))
            }
        }

        // setValue on a map entry is not a structural change, so replacing each controller while
        // iterating is allowed. Each new banner controller keeps its size key and takes over the
        // old one through clone.
        for (entry in bannerControllers) {
            val newController = BannerManager(AdType.Banner, this, settings.banner, entry.key)
            newController.clone(entry.value)
            entry.setValue(newController)
        }

        val newInterstitial = MediationRequest(AdType.Interstitial, this, settings.interstitial, null)
        // The new controller is always installed. State is carried over from the old one only when
        // bit 2 of adTypeMask is set, and bit 4 plays the same role for rewarded below.
        if ((adTypeMask and 2) == 2) {
            newInterstitial.clone(interstitialController)
        }
        interstitialController = newInterstitial

        val newRewarded = MediationRequest(AdType.Rewarded, this, settings.rewarded, null)
        if ((adTypeMask and 4) == 4) {
            newRewarded.clone(rewardedController)
        }
        rewardedController = newRewarded

        // initListener is cleared before the callback is posted, so later runs of initialize, such
        // as after updateSettings, do not notify the same listener again.
        val listener = initListener
        if (listener != null) {
            initListener = null
            CallHandler.runOnMain(ManagerTask(notifyOnInit, listener))
        }
    }

    /**
     * Test mode holds only when AdapterRegistry.testMode is exactly true.
     */
    fun isTestAdMode(): Boolean {
        return AdapterRegistry.testMode == true
    }

    /**
     * Carries a task code and two untyped parameters into run. As an inner class it reads and
     * writes the manager's state directly. Branches that cast with as? ignore a parameter of the
     * wrong type, while those that cast with as throw ClassCastException.
     */
    inner class ManagerTask(
        val taskType: Int,
        val param1: Any? = null,
        val param2: Any? = null,
    ) : Runnable {
        @SuppressLint("MissingPermission")
        override fun run() {
            when (taskType) {
                updateSettings -> {
                    // Cancelling the wait timer first keeps the delayed ConnectionWaitTask from
                    // running once settings have arrived.
                    initTimer?.cancel()
                    initTimer = null
                    val data = param1 as? AdsSettingsData
                    if (data != null) {
                        settings = data
                    }
                    initialize()
                }
                initManagerInternal -> {
                    val context = AdsSettings.context
                    // The connectivity state is shared through CallHandler and created only by the
                    // first manager to get here. If the connectivity service cannot be obtained,
                    // NoNetworkAdState(null) is used instead.
                    if (CallHandler.sessionState == null) {
                        CallHandler.sessionState = try {
                            ConnectivityAdState(
                                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            )
                        } catch (ex: Throwable) {
                            Log.e("CAS", "Catch :" + ex.javaClass.name, ex)
                            NoNetworkAdState(null)
                        }
                    }
                    AdapterRegistry.loadAdapters()

                    // In test mode, or when the current settings are already actual, the remote
                    // fetch is skipped entirely and no wait timer is scheduled.
                    if (isTestAdMode()) {
                        initialize()
                        return
                    } else if (settings.actual) {
                        initialize()
                        return
                    }

                    // Schedules ConnectionWaitTask to run on the worker thread after 10 seconds,
                    // unless an updateSettings task cancels it first.
                    initTimer = CallHandler.postWorkerDelayed(10000L, ConnectionWaitTask(this@MediationManager))
                    val bundle = managerId
                    val adTypeSet = adTypeMask
                    val sb = StringBuilder()
                    // With an empty manager id, no URL is built. The failure is reported as a
                    // CAS_Fail analytics event, and initialization goes on with the current
                    // settings.
                    val url = if (bundle.isEmpty()) {
                        Log.e("CAS", "Failed to read the current App Bundle and the identifier cannot be empty for initialization.")
                        (InstanceHolder.instance as? InternalAnalytics)?.logEvent("CAS_Fail", Bundle().apply {
                            putString("ad", "Waterfall")
                            putString("action", "BuildURL")
                            putString("msg", "EmptyID")
                        })
                        null
                    } else {
                        // Base url and bundle id
                        sb.append(settingsHost)
                        sb.append("Scr")
                        sb.append("/cas.php?platform=0&bundle=")
                            .append(bundle)
                        // The hash sent to the server is SettingsStore.hash of the bundle id
                        // joined with a fixed suffix.
                        sb.append("&hash=").append(
                            SettingsStore.hash(bundle + "HASH_SALT_PLACEHOLDER")
                        )
                        // The language is sent as its display name in English. For example, a
                        // German default locale sends "German".
                        sb.append("&lang=")
                            .append(Locale.getDefault().getDisplayLanguage(Locale("en")))
                        sb.append("&sdk=").append(2503)

                        try {
                            // Add Application Version
                            val packageName = context.packageName
                            val packageManager = context.packageManager
                            val packageInfo = packageManager.getPackageInfo(packageName, 0)

                            sb.append("&appV=").append(packageInfo.versionName)
                                .append("&appVC=").append(packageInfo.versionCode)

                            // appDev=1 is added when the installer is unknown, or is neither
                            // com.android.vending nor com.google.android.feedback. A sideloaded
                            // build with a null installer therefore sends appDev=1.
                            try {
                                // Add Installer ID
                                val installerID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    packageManager.getInstallSourceInfo(packageName).installingPackageName
                                } else {
                                    packageManager.getInstallerPackageName(packageName)
                                }

                                if (installerID == null) {
                                    sb.append("&appDev=1")
                                } else if (installerID != "com.android.vending"
                                    && installerID != "com.google.android.feedback"
                                ) {
                                    sb.append("&appDev=1")
                                }
                            } catch (ex: Throwable) {
                                // The installer is optional
                            }
                        } catch (ex: Throwable) {
                            Log.e("CAS", "Catch :" + ex.javaClass.name, ex)
                        }

                        try {
                            val block = AdapterRegistry.metaData
                            if (block != null) {
                                // The ProtVer meta-data value is sent only when both the meta-data
                                // block and that key exist.
                                val prot = block["ProtVer"]
                                if (prot != null) {
                                    sb.append("&prot=").append(prot)
                                }
                            }
                        } catch (ex: Throwable) {
                            // The meta data is optional
                        }

                        // Add activated meditations
                        if (AdapterRegistry.adapters.isEmpty()) {
                            AdapterRegistry.loadAdapters()
                        }
                        // The string has one character per known network, in list order, '1'
                        // where an adapter is loaded. E.g. three networks with only the second
                        // loaded give "010".
                        val networks = Mediation.getAllKnownNetworks()
                        val sdksActivated = CharArray(networks.size)
                        var index = 0
                        for (network in networks) {
                            sdksActivated[index++] = if (AdapterRegistry.adapters[network] == null) '0' else '1'
                        }
                        sb.append("&nets=").append(String(sdksActivated))

                        // adTypes carries the whole enabled-type mask as a decimal number, and
                        // coppa is always 0 here.
                        sb.append("&adTypes=").append(adTypeSet)
                        sb.append("&coppa=").append(0)
                        // URL parsing failure is logged and gives null, which leads to initialize
                        // with the current settings below.
                        try {
                            URL(sb.toString())
                        } catch (ex: Throwable) {
                            Log.e("CAS", "Catch Remote URL:" + ex.javaClass.name, ex)
                            null
                        }
                    }
                    if (url == null) {
                        initialize()
                    } else if (!SettingsStore.fetch(this@MediationManager, 0L, url)) {
                        initListener?.onInitialization(false, "No network")
                    }
                }
                loadInterstitial -> {
                    interstitialController.loadAd()
                }
                loadRewarded -> {
                    rewardedController.loadAd()
                }
                // show gets the activity and callback with true for interstitial and false for
                // rewarded.
                showInterstitial -> interstitialController.show(param1 as? Activity, param2 as? AdCallback, true)
                showRewarded -> rewardedController.show(param1 as? Activity, param2 as? AdCallback, false)
                loadBanner -> {
                    // param1 must be a BannerViewImpl, and any other value throws. The view's size
                    // picks the controller, and the first request for a size creates that
                    // controller from settings.banner.
                    val view = param1 as BannerViewImpl
                    val controller = bannerControllers[view.size]
                    if (controller == null) {
                        val newController = BannerManager(AdType.Banner, this@MediationManager, settings.banner, view.size)
                        bannerControllers[view.size] = newController
                        newController.loadBanner(view)
                    } else {
                        controller.loadBanner(view)
                    }
                }
                setEnabled -> {
                    val type = param1 as AdType
                    val typeBit = type.flag
                    val enable = param2 as Boolean
                    // Enabling sets the type's bit and asks the matching controllers to retry
                    // loading. Disabling only clears the bit and leaves controllers untouched. For
                    // example, mask 0b111 with flag 0b010 disabled becomes 0b101.
                    if (enable) {
                        adTypeMask = adTypeMask or typeBit
                        when (typeBit) {
                            1 -> { // AdType.Banner
                                for (entry in bannerControllers) {
                                    entry.value.retryLoad()
                                }
                            }
                            2 -> {
                                interstitialController.retryLoad()
                            } // AdType.Interstitial
                            4 -> {
                                rewardedController.retryLoad()
                            } // AdType.Rewarded
                        }
                    } else {
                        adTypeMask = adTypeMask and typeBit.inv()
                    }
                }
                // The listener is always told initialization succeeded, with no error message.
                notifyOnInit -> {
                    val listener = param1 as OnInitializationListener
                    listener.onInitialization(true, null)
                }
                takeAdCallback -> {
                    val callback = param1 as AdCallback
                    // Replaces the shared current callback with one bound to this manager,
                    // whichever manager set it before.
                    ManagerAdCallback.current = ManagerAdCallback(this@MediationManager, callback)
                }
                releaseAdCallback -> {
                    // The shared callback is cleared only when it belongs to this manager, so
                    // releasing one manager does not drop another manager's callback.
                    if (ManagerAdCallback.current?.managerRef?.get() == this@MediationManager) {
                        ManagerAdCallback.current = null
                    }
                }
                notifyClosed -> {
                    // Does nothing when no callback is current; otherwise it only marks that
                    // callback as closed.
                    val receiver = ManagerAdCallback.current ?: return
                    receiver.closed = true
                }
            }
        }
    }

    /**
     * The integer codes select branches in ManagerTask.run. They must stay distinct, because when
     * takes the first branch that matches.
     */
    companion object {
        /** The settings server's base address; tests point it at a local one. */
        var settingsHost = "https://settings.example/"

        const val updateSettings = 14
        const val initManagerInternal = 0

        const val loadInterstitial = 2
        const val loadRewarded = 3
        const val showInterstitial = 4
        const val showRewarded = 5
        const val setEnabled = 7
        const val loadBanner = 11
        const val notifyOnInit = 15

        const val takeAdCallback = 16
        const val releaseAdCallback = 17
        const val notifyClosed = 18
    }
}
