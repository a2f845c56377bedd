/*
 * Wraps one ad network SDK in a shared initialization state machine, plus hooks that concrete
 * adapters override. initialize() runs on the worker thread, checks a shared lock set and the
 * adapter's verification, and then calls initMain(). The adapter reports back through
 * onInitialized() or onInitializeDelayed(), both of which run onInitResult() on the worker.
 * Listeners registered with subscribeOnInit() are held weakly and receive this adapter via
 * setWrapper() when a result, failure or timeout is reached. The remaining open methods create
 * banner, interstitial, rewarded, app-open and bidding objects, and by default return null or
 * throw NotImplementedError.
 */
package com.cleversolutions.ads.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.InternalOptions
import com.cleversolutions.internal.mediation.AdapterRegistry
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * net is the network name used in every log line and the key checked against
 * AdapterRegistry.lockedNetworks.
 */
abstract class NetworkAdapter(private val net: String) {
    /**
     * The set stays null until the first subscriber arrives. It is cleared after a success or an
     * early failure, but kept after a timeout or a reported failure, so those listeners hear about
     * a later result.
     */
    private var subscribers: MutableSet<WeakReference<WrapperListener>>? = null
    var appID: String = ""
    /**
     * Holds one of the STATE_ codes and starts at STATE_EMPTY, the only state in which
     * initialize() and skipInitialize() act.
     */
    internal var state: Int = STATE_EMPTY
    internal var errorMessage: String? = null
    internal val adTypeECPM = floatArrayOf(0f, 0f, 0f)
    fun getNet() = net
    val settings: AdSettings get() = AndroidAdsDefaults.mediationSettings
    fun getUserID(): String? = AdapterRegistry.userID
    val contextService: ContextService get() = AdsSettings.contextService

    fun isDemoAdMode() = AdapterRegistry.testMode == true

    open fun isActive(): Boolean {
        return true
    }

    open fun onMuteAdSoundsChanged(muted: Boolean) {

    }

    @WorkerThread
    abstract fun getRequiredVersion(): String

    @WorkerThread
    abstract fun getVersionAndVerify(): String

    open fun getVerifyError(): String {
        return ""
    }

    /**
     * By default this ignores isRelease; a non-empty result makes startInit fail without calling
     * initMain.
     */
    open fun getVerifyError(isRelease: Boolean): String {
        return getVerifyError()
    }

    @WorkerThread
    open fun getAdapterVersion(): String {
        return "2.5.3"
    }

    /**
     * An override can report an SDK that is already running, so initialize() marks the adapter
     * initialized without calling initMain.
     */
    open fun isInitialized(): Boolean {
        return state == STATE_INITIALIZED
    }

    /**
     * Skips verification and initMain; later subscribeOnInit calls are then answered at once.
     */
    fun skipInitialize() {
        if (state == STATE_EMPTY) {
            state = STATE_INITIALIZED
        }
    }

    @WorkerThread
    internal fun initialize() {
        if (state == STATE_EMPTY) {
            // With the default isInitialized this is false here, because state is STATE_EMPTY, so
            // only an override takes this branch.
            if (isInitialized()) {
                state = STATE_INITIALIZED
                notifySubscribers()
                subscribers = null
            } else startInit()
        }
    }

    @WorkerThread
    private fun startInit() {
        // Another network holds the initialization lock
        if (AdapterRegistry.lockedNetworks.contains(net)) {
            // State stays STATE_EMPTY, so a later initialize() can try again.
            return
        }
        // Verify the network
        var verifyError = ""
        // An exception from verification is only logged; verifyError stays empty and
        // initialization goes ahead.
        try {
            verifyError += getVerifyError()
        } catch (e: Throwable) {
            Log.e("CAS", "Catch Verification\t[$net] failed:" + e.javaClass.name, e)
        }
        if (verifyError.isNotEmpty()) {
            state = STATE_FAILED
            errorMessage = verifyError
            Log.e("CAS", "Initialization\t[$net] failed: $errorMessage")
            notifySubscribers()
            subscribers = null
            return
        }

        // Start initialization
        state = STATE_INITIALIZING
        AdapterRegistry.internalLogger?.write(
            "Begin init\t[$net] B[${adTypeECPM[0]}] I[${adTypeECPM[1]}] R[${adTypeECPM[2]}]"
        )
        try {
            initMain()
            // onInitialized posts its result to the worker, so the state is normally still
            // STATE_INITIALIZING here, and the 15 s timeout moves it to STATE_TIMEOUT unless a
            // result lands first.
            if (state == STATE_INITIALIZING) {
                CallHandler.postWorkerDelayed(15_000L) { onInitializeTimeout() }
            }
        } catch (e: ActivityNotFoundException) {
            Log.w("CAS", "Delayed init\t[$net] cause Activity is Empty")
            // State stays STATE_INITIALIZING with no timeout armed, and startInit reruns after 1 s
            // for as long as this exception recurs.
            scheduleInit()
        } catch (e: Throwable) {
            state = STATE_FAILED
            // Missing SDK classes get a fixed message, logged without a stack trace.
            if (e is NoClassDefFoundError
                || e is ClassNotFoundException
            ) {
                errorMessage = "SDK Not Found"
            } else {
                errorMessage = e.message
                Log.e("CAS", "Catch Initialization\t[$net] failed::" + e.javaClass.name, e)
            }
            notifySubscribers()
            subscribers = null
        }
    }

    @WorkerThread
    private fun notifySubscribers() {
        // References whose listener was collected are skipped but stay in the set.
        subscribers?.forEach {
            it.get()?.setWrapper(this)
        }
    }

    @WorkerThread
    open fun isEarlyInit(): Boolean {
        return false
    }

    @WorkerThread
    internal fun subscribeOnInit(manager: WrapperListener) {
        if (isInitialized()) {
            return manager.setWrapper(this)
        }
        val link = WeakReference(manager)
        subscribers?.add(link) ?: run {
            subscribers = mutableSetOf(link)
        }
    }

    open fun onDebugModeChanged(enabled: Boolean) {}

    open fun onInitSecondProcess(context: Context) {
    }

    @WorkerThread
    @Throws(JSONException::class)
    abstract fun initMain()

    fun onInitializeDelayed() {
        onInitializeDelayed(500)
    }

    /**
     * Reports success once the delay passes; the overload without arguments waits 500 ms.
     */
    fun onInitializeDelayed(timeInMillis: Long) {
        CallHandler.postWorkerDelayed(
            timeInMillis, createInitResultTask(true, "")
        )
    }

    /**
     * This only acts while initializing. A later onInitResult still overwrites STATE_TIMEOUT,
     * because it does not check the state.
     */
    open fun onInitializeTimeout() {
        if (state == STATE_INITIALIZING) {
            state = STATE_TIMEOUT
            errorMessage = "canceled by time out"
            Log.e("CAS", "Initialization\t[$net] $errorMessage")
            notifySubscribers()
        }
    }

    /**
     * Routes the result through CallHandler.runOnWorker, so state changes happen on the worker.
     */
    fun onInitialized(success: Boolean, message: String) {
        CallHandler.runOnWorker(createInitResultTask(success, message))
    }

    @WorkerThread
    private fun onInitResult(success: Boolean, message: String) {
        if (success) {
            AdapterRegistry.internalLogger?.write("Initialization\t[$net] successes $message")
            state = STATE_INITIALIZED
            errorMessage = null
        } else {
            Log.e("CAS", "Initialization\t[$net] failed: $message")
            state = STATE_FAILED
            errorMessage = message
            // Allow a new initialization attempt later
            CallHandler.postWorkerDelayed(30_000L) {
                // The reset happens only if nothing else changed the state within 30 s.
                if (state == STATE_FAILED) {
                    state = STATE_EMPTY
                    errorMessage = null
                }
            }
        }
        notifySubscribers()
        if (success) subscribers = null
    }

    fun warning(message: String) {
        val warning = "Internal\t[$net] $message"
        Log.w("CAS", warning)
        AdapterRegistry.internalLogger?.write(warning)
    }

    /**
     * Reads a static field by reflection; a null value gives "", while a missing class or field
     * throws.
     */
    fun getConstValue(className: String, constName: String): String {
        val value = Class.forName(className)
            .getDeclaredField(constName)
            .get(null)?.toString()
        return value.orEmpty()
    }

    private fun scheduleInit() {
        CallHandler.postWorkerDelayed(1000L) {
            startInit()
        }
    }

    fun getMetaData(key: String): String? {
        return AdapterRegistry.metaData?.get(key)
    }

    private fun createInitResultTask(success: Boolean, message: String): Runnable {
        return Runnable { onInitResult(success, message) }
    }

    @WorkerThread
    open fun prepareSettings(info: AgentSettings) {
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun initBanner(info: AgentSettings): BannerAgent {
        throw NotImplementedError()
    }

    @WorkerThread
    open fun initBanner(info: AgentSettings, size: AdSize): BannerAgent {
        throw NotImplementedError()
    }

    @WorkerThread
    open fun initBannerBidding(agent: MediationAgent, json: JSONObject?): AgentMarker? {
        return null
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun initBidding(index: Int, info: AgentSettings, size: AdSize?): BidRequest? {
        return null
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun initInterstitial(info: AgentSettings): MediationAgent {
        throw NotImplementedError()
    }

    @WorkerThread
    open fun initInterstitialBidding(agent: MediationAgent, json: JSONObject?): AgentMarker? {
        return null
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun initRewarded(info: AgentSettings): MediationAgent {
        throw NotImplementedError()
    }

    @WorkerThread
    open fun initRewardedBidding(agent: MediationAgent, json: JSONObject?): AgentMarker? {
        return null
    }

    open fun initAppOpenAd(settings: String, manager: AdManager): AppOpenAd? {
        return null
    }

    @WorkerThread
    open fun buildBiddingRequest(settings: JSONObject, type: AdType, result: JSONObject) {

    }

    @WorkerThread
    @Throws(JSONException::class)
    fun getBiddingRequest(settings: JSONObject, type: AdType): JSONObject {
        val adapters = AdapterRegistry.adapters
        if (adapters.isEmpty()) {
            AdapterRegistry.loadAdapters()
        }
        var bidding = JSONObject()
        adapters.values.forEach {
            try {
                it.buildBiddingRequest(settings, type, bidding)
            } catch (t: Throwable) {
                Log.e("CAS", "Catch Build bidding request ${it.getNet()}:" + t.javaClass.name, t)
            }
        }
        if (bidding.length() != 0) {
            // WrapUp as {"adNetworks": bidding}
            bidding = JSONObject().put("adNetworks", bidding)
        }
        return bidding
    }

    /**
     * True when bit 0 of InternalOptions.flags is clear: flags 2 gives 2 and 1 = 0, so true; flags
     * 3 gives 1, so false.
     */
    fun isAvoidAndroid8ANRAllowed() = (InternalOptions.flags and 1) != 1

    fun log(message: String) {
        AdapterRegistry.internalLogger?.write("Internal\t[$net] $message")
    }


    @WorkerThread
    fun lockInitializeNetwork(network: String) {
        AdapterRegistry.lockedNetworks.add(network)
    }


    @WorkerThread
    fun unlockInitializeNetwork(network: String) {
        AdapterRegistry.lockedNetworks.remove(network)
    }

    /**
     * These codes are only compared for equality here, never ordered.
     */
    companion object {
        const val STATE_EMPTY = 4
        const val STATE_INITIALIZING = 1
        const val STATE_INITIALIZED = 0
        const val STATE_TIMEOUT = 2
        const val STATE_FAILED = 5
    }
}
