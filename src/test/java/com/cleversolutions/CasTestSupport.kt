package com.cleversolutions

import android.app.Activity
import android.os.Looper
import android.view.View
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.AdsSettingsData
import com.cleversolutions.internal.InternalSettings
import com.cleversolutions.internal.SettingsStore
import com.cleversolutions.internal.bidding.GlobalIpFetcher
import com.cleversolutions.internal.display.FullscreenAdController
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationInfoData
import com.cleversolutions.internal.mediation.MediationManager
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

/** Shared set-up of the CAS tests: a clean SDK state, fake networks, waiting, a local HTTP server. */
object Cas {
    const val ID = "YOUR_CAS_MANAGER_ID"

    /** Each load asked of a fake agent, as "net type". */
    val loads: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** Clears the process-wide state the SDK keeps between tests. */
    fun reset() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        loads.clear()
        AdapterRegistry.adapters.clear()
        AdapterRegistry.testMode = null
        AdapterRegistry.metaData = null
        AdapterRegistry.lastImpressionTime.set(0)
        AdsSettings.managers.clear()
        AdsSettings.mediationManager = null
        AdsSettings.appContext = null
        AdsSettings.service = null
        AdsSettings.isPaused = false
        FullscreenAdController.currentAd = null
        FullscreenAdController.pendingActions.clear()
        CallHandler.sessionState = null
        closeOutsideHosts()
        (AndroidAdsDefaults.mediationSettings as InternalSettings).apply {
            cacheMode = 2; interstitialInterval = 0; bannerRefreshInterval = 30
        }
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES, 0).edit().clear().commit()
    }

    /** Points the settings and global IP requests at a closed local port: no test reaches a host outside. */
    fun closeOutsideHosts() {
        MediationManager.settingsHost = "http://127.0.0.1:1/"
        GlobalIpFetcher.address = "http://127.0.0.1:1"
    }

    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Runs the main looper (and lets the SDK's threads work) until [done], or fails after [seconds]. */
    fun waitFor(seconds: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(5)
        }
    }

    /** Moves the main looper's clock on in small steps until [done]; fails after 20 s naming [what]. */
    fun waitStepping(what: Any = "", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            check(System.currentTimeMillis() < end) { "Timed out $what" }
            Thread.sleep(5)
        }
    }

    /** Waits until the SDK's worker has run everything posted to it so far. */
    fun sync() {
        val done = java.util.concurrent.atomic.AtomicBoolean()
        CallHandler.postWorker { done.set(true) }
        waitFor { done.get() }
    }

    /** Moves the clock on by [seconds] in 100 ms steps, letting the SDK's worker run what falls due. */
    fun advance(seconds: Double) {
        repeat((seconds * 10).toInt()) {
            sync()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        sync()
    }

    /** Settings with one provider per net, all at level 0, in every ad type's waterfall. */
    fun settings(vararg nets: String) = AdsSettingsData().apply {
        providers = Array(nets.size) { MediationInfoData(nets[it], "1", "{}") }
        banner = IntArray(nets.size) { it }
        interstitial = banner
        rewarded = banner
    }

    /** A clean SDK state with a resumed activity, as a real network adapter needs. */
    fun resumedActivity(): Activity {
        reset()
        val activity = activity()
        AdsSettings.service = com.cleversolutions.internal.AppContextService(activity.application)
        AdsSettings.appContext = activity.application
        AdsSettings.onActivityResumed(activity)
        return activity
    }

    /** A CAS manager for [types] (a mask of AdType flags) with [net] alone in each waterfall. */
    fun manager(net: String, settings: String, types: Int) = com.cleversolutions.internal.mediation.MediationManager("test", AdsSettingsData().apply {
        providers = arrayOf(MediationInfoData(net, "1", settings))
        banner = intArrayOf(0)
        interstitial = banner
        rewarded = banner
        bEcpm = floatArrayOf(1f)
        iEcpm = bEcpm
        rEcpm = bEcpm
        userIP = "127.0.0.1"
        actual = true
    }, types, null)

    /** Saves [data] as this manager's settings and registers fake adapters for its nets. */
    fun install(data: AdsSettingsData): List<FakeAdapter> {
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES, 0).edit()
            .putString(SettingsStore.settingsKey(ID), data.toJson().toString()).commit()
        return data.providers.map { FakeAdapter(it!!.net).also { a -> AdapterRegistry.adapters[a.getNet()] = a } }
    }

    /** A local HTTP server: [reply] answers each request (method, path with query, body). */
    class Server(reply: (String, String, String) -> Pair<Int, String>) : AutoCloseable {
        val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val body = ex.requestBody.readBytes().decodeToString()
                // An OpenRTB request shows its version header too.
                requests += "${ex.requestMethod} ${ex.requestURI}" +
                    (ex.requestHeaders.getFirst("x-openrtb-version")?.let { " rtb $it" } ?: "")
                val (code, text) = reply(ex.requestMethod, ex.requestURI.toString(), body)
                val bytes = text.toByteArray()
                ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
                ex.close()
            }
            start()
        }
        val url = "http://127.0.0.1:${server.address.port}"
        override fun close() = server.stop(0)
    }
}

/** Records what CasAdProvider tells the app. */
class Events : app.ads.core.AdsListener {
    val list: MutableList<String> = Collections.synchronizedList(ArrayList())
    override fun adsLoaded() { list += "loaded" }
    override fun adsClosed() { list += "closed" }
    override fun adsOpened() { list += "opened" }
}

/** Records what the CAS manager tells a show or a banner, and which class was shown. */
class ContentEvents : com.cleversolutions.ads.AdCallback {
    val log: MutableList<String> = Collections.synchronizedList(ArrayList())
    var shownBy = ""
    override fun onShown(ad: com.cleversolutions.ads.AdStatusHandler) { log += "shown"; shownBy = ad.javaClass.name }
    override fun onShowFailed(message: String) { log += "failed $message" }
    override fun onClicked() { log += "clicked" }
    override fun onComplete() { log += "complete" }
    override fun onClosed() { log += "closed" }
}

/** A network whose agents load at once (or fail, with [fail]) and show nothing. */
class FakeAdapter(net: String) : NetworkAdapter(net) {
    var fail = false
    /** Makes the bid request for a format (the ad type's flag), or null for none. */
    var bidder: ((Int, AgentSettings) -> BidRequest?)? = null
    val agents: MutableList<MediationAgent> = Collections.synchronizedList(ArrayList())

    override fun getRequiredVersion() = "1"
    override fun getVersionAndVerify() = "1"
    override fun initMain() = onInitialized(true, "")
    override fun initInterstitial(info: AgentSettings): MediationAgent = FakeAgent(this).also { agents += it }
    override fun initRewarded(info: AgentSettings): MediationAgent = FakeAgent(this).also { agents += it }
    override fun initBanner(info: AgentSettings, size: AdSize): BannerAgent = FakeBannerAgent(this).also { agents += it }
    override fun initBidding(index: Int, info: AgentSettings, size: AdSize?): BidRequest? = bidder?.invoke(index, info)
}

class FakeAgent(private val adapter: FakeAdapter) : MediationAgent() {
    var shown = 0
    override fun loadAd() = if (adapter.fail.also { Cas.loads += "$net $adType" }) postLoadFailed("No fill") else postLoaded()
    override fun showAd() {
        shown++
        postShown()
    }

    /** The user closes the ad. */
    fun close() {
        postClosed()
        postDisposeDelayed()
    }
}

class FakeBannerAgent(private val adapter: FakeAdapter) : BannerAgent() {
    private val view = View(RuntimeEnvironment.getApplication())
    override fun getView(): View = view
    override fun loadAd() = if (adapter.fail.also { Cas.loads += "$net $adType" }) postLoadFailed("No fill") else postLoaded()
}
