/*
 * Base for one network's ad agent in mediation: it holds the ad type, price, settings and host,
 * loads through loadAd, and reports results to the host, the content listener and the mediation
 * callback. Adapter events go through post* methods that wrap an ActionTask and hand it to
 * CallHandler, so events run on the worker thread and view work runs on the main thread. Load
 * status combines loaded with the inherited state: markRequested sets state 1, onLoaded sets it
 * back to 0, and isLoaded needs both. Logging and ad source updates go through manager, so they do
 * nothing until setup assigns it.
 */
package com.cleversolutions.ads.mediation

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.AdType
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.display.BaseAdController
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationCallback
import com.cleversolutions.internal.mediation.MediationHost
import com.cleversolutions.internal.mediation.RetryBackoff
import java.util.concurrent.Callable
import java.util.concurrent.TimeoutException

abstract class MediationAgent : RetryBackoff(), AdStatusHandler, WrapperListener {

    @JvmField
    var adType: AdType = AdType.None
    /**
     * Stays -1.0 until setup receives a price above -0.1.
     */
    @JvmField
    var price = -1.0

    @JvmField
    var manager: MediationHost? = null
    @JvmField
    var settings: AgentSettings? = null
    @JvmField
    var index: Int = 0

    /**
     * Set by onLoaded; cleared by dispose, markRequested, onLoadFailed and saveLastShown.
     */
    @JvmField
    var loaded = false

    @JvmField
    var listener: BaseAdController? = null
    @JvmField
    var callback: MediationCallback? = null

    /**
     * A null testMode counts as not demo.
     */
    fun isDemoMode(): Boolean {
        return AdapterRegistry.testMode == true
    }

    open val net: String
        get() = settings?.net ?: ""

    @WorkerThread
    fun getSetting(key: String): String? {
        return AdapterRegistry.metaData?.get(key)
    }

    val context: Context
        get() {
            // Falls back to the global AdsSettings context when there is no manager or the manager
            // has no context.
            val context = manager?.context
            return context ?: AdsSettings.context
        }
    /**
     * The manager's context is used only when it is an Activity.
     */
    fun getActivity(): Activity? = manager?.context as? Activity ?: AdsSettings.activity

    fun getIdentifier(): String = settings?.identifier ?: ""

    @WorkerThread
    fun setup(
        type: AdType,
        manager: MediationHost,
        price: Double,
        settings: AgentSettings?
    ) {
        this.manager = manager
        this.adType = type
        this.settings = settings
        // A negative price such as -1 keeps the current value, so a later setup without a price
        // does not overwrite one; 0.0 is accepted.
        if (price > -0.1) this.price = price
    }

    open fun isAllowed(): Boolean = true

    @AnyThread
    fun isReady(): Boolean {
        // Runs checkAdReady on the main thread through ActionTask.call, and a TimeoutException
        // from the wait reads as not ready. The base checkAdReady throws NotImplementedError, so
        // this depends on an override.
        return try {
            CallHandler.callOnMainThread(15, ActionTask(ACTION_CHECK_IS_READY))
        } catch (ignored: TimeoutException) {
            false
        }
    }

    /**
     * Ready to show. Adapters add their own checks on top of [isLoaded]; the base never calls
     * back into isAvailable, so overrides of either may call the other's super.
     */
    @AnyThread
    open fun isAvailable(): Boolean = isLoaded()

    @AnyThread
    fun applyTarget(target: Any?) {
        if (target != null) {
            try {
                // destroyTarget runs on the main thread; any error is logged instead of thrown.
                CallHandler.callOnMainThread(15, ActionTask(ACTION_DESTROY_TARGET, target))
            } catch (e: Throwable) {
                logError(e.toString())
            }
        }
    }

    @MainThread
    abstract fun showAd()

    @MainThread
    open fun recover() {
    }

    @WorkerThread
    abstract fun loadAd()

    @MainThread
    open fun checkAdReady(): Boolean {
        throw NotImplementedError()
    }

    @WorkerThread
    override fun setWrapper(wrapper: NetworkAdapter) {
        throw NotImplementedError()
    }

    @MainThread
    open fun destroyTarget(target: Any) {
    }

    @WorkerThread
    open fun dispose() {
        // Clearing loaded keeps isLoaded false until the next onLoaded.
        loaded = false
        logState("Disposed", true)
    }

    @WorkerThread
    override fun markRequested() {
        // State 1 marks the request as in flight, and nextAttemptTime holds its start time so
        // onLoaded can report how long the load took.
        state = 1
        nextAttemptTime = System.currentTimeMillis()
        loadAd()
        // If loadAd finished before returning and state is back to 0, the fresh result is kept;
        // otherwise any earlier loaded flag is dropped.
        if (state != 0) {
            loaded = false
        }
    }

    final override fun markFailed() {
        // After the inherited timeout handling, the host takes this agent as its source and the
        // callback is notified through onMediationLoaded, the same call used for failed loads.
        super.markFailed()
        logState("Load timeout", true)
        manager?.setAdSource(this)
        callback?.onMediationLoaded(this)
    }

    /** Loaded and idle. */
    @WorkerThread
    open fun isLoaded(): Boolean = loaded && state == 0

    fun postClick() {
        CallHandler.runOnWorker(ActionTask(ACTION_CLICK))
    }

    fun postClosed() {
        CallHandler.runOnWorker(ActionTask(ACTION_CLOSED))
    }

    open fun postError(error: String) {
        // The ERROR action disposes the agent, then reports to the listener.
        CallHandler.postWorker(ActionTask(ACTION_ERROR, error))
    }

    open fun postLoadFailed(error: String, delaySec: Float = -1f) {
        // retryType 3 and dispose true are fixed here; the default delay of -1 reaches
        // scheduleRetry as -1000.
        CallHandler.postWorker { onLoadFailed(error, delaySec, 3, true) }
    }

    open fun postLoaded() {
        CallHandler.postWorker(ActionTask(ACTION_LOADED))
    }

    open fun postShown() {
        CallHandler.runOnWorker(ActionTask(ACTION_SHOWN))
    }

    open fun postDisposeDelayed() {
        // ACTION_DISPOSE runs after a delay of 200; it disposes the agent, updates the ad source
        // and reports the close to the listener.
        CallHandler.postWorkerDelayed(200, ActionTask(ACTION_DISPOSE))
    }

    fun postRecover() {
        CallHandler.runOnMain(ActionTask(ACTION_RECOVER))
    }

    /**
     * Holds one action code and an optional argument; run serves the worker-side events and call
     * serves the main-thread queries, and each ignores the codes meant for the other.
     */
    inner class ActionTask(
        @JvmField val action: Int,
        @JvmField val argument: Any? = null
    ) : Runnable, Callable<Boolean> {
        override fun run() {
            // Every Throwable is caught and logged under the CAS tag, so no exception leaves run.
            try {
                when (action) {
                    ACTION_LOADED -> onLoaded()
                    ACTION_SHOWN -> {
                        listener?.apply {
                            logInfo("Shown")
                            dispatch(5, this@MediationAgent)
                        }
                    }
                    ACTION_CLICK -> {
                        listener?.apply {
                            logInfo("Click")
                            trackEvent("Click", getIdentifier())
                            dispatch(0, "")
                        }
                    }
                    ACTION_CLOSED -> listener?.onAdCompleted(this@MediationAgent)
                    ACTION_DISPOSE -> {
                        disposeSafely()
                        manager?.setAdSource(this@MediationAgent)
                        listener?.onAdClosed(this@MediationAgent)
                    }
                    ACTION_WRONG_SIZE -> onLoadFailed("WrongSize", 10.0f, 3, false)
                    ACTION_RECOVER -> {
                        // If recover throws, the result is a load failure with delaySec 360,
                        // passed on as 360000.
                        try {
                            recover()
                        } catch (e: Throwable) {
                            postLoadFailed(e.toString(), 360.0f)
                        }
                    }
                    ACTION_ERROR -> {
                        // This is plain dispose, so a dispose exception skips the listener call
                        // and is only logged by the outer catch.
                        dispose()
                        listener?.onAgentError(this@MediationAgent, argument as String, 0L)
                            ?: logError("Show failed skipped because Content Listener is Null")
                    }
                }
            } catch (e: Throwable) {
                Log.e(
                    "CAS",
                    "Catch ${adType.name}\t[$net Action $action exception" + ":" + e.javaClass.name,
                    e
                )
            }
        }

        override fun call(): Boolean {
            when (action) {
                ACTION_SHOW -> showAd()
                ACTION_CHECK_IS_READY -> return checkAdReady()
                // A null argument returns false without calling destroyTarget.
                ACTION_DESTROY_TARGET -> destroyTarget(argument ?: return false)
                else -> return false
            }
            return true
        }
    }

    @WorkerThread
    fun disposeSafely() {
        try {
            dispose()
        } catch (e: Throwable) {
            logError("Dispose error: $e")
        }
    }

    @WorkerThread
    fun onLoaded() {
        // Example: a request at 1000 and a load at 1450 give 450 millis; a nextAttemptTime of 0
        // logs the after-timeout message instead.
        val took =
            if (nextAttemptTime > 0) System.currentTimeMillis() - nextAttemptTime else 0L
        if (took > 0) {
            logInfo("Loaded ad in $took millis")
        } else {
            logInfo("Loaded ad after timeout")
        }
        loaded = true
        // When coming from state 2, the start time is cleared as well.
        if (state == 2) {
            nextAttemptTime = 0L
        }
        state = 0
        // Being loaded is not enough: the subclass checks in isAvailable, such as a banner needing
        // its view, must pass before the host and callback are told of success.
        if (isAvailable()) {
            manager?.setAdSource(this)
            callback?.onMediationShown(this)
            return
        }
        onLoadFailed("Loaded but not cached", -1.0f, 3, true)
    }

    @WorkerThread
    fun onLoadFailed(error: String?, delaySec: Float, retryType: Int, dispose: Boolean) {
        logState("Failed to load: $error", true)
        loaded = false
        // delaySec is truncated before scaling, so 2.5 gives 2000 and -1 gives -1000.
        scheduleRetry(delaySec.toLong() * 1000L, retryType)
        manager?.setAdSource(this)
        val listener = listener
        // A banner with a listener is neither disposed nor reported as an error; it only notifies
        // the callback. Other agents dispose when asked and, if a listener exists, report to it
        // and skip the callback.
        if (!(this is BannerAgent && listener != null)) {
            if (dispose) {
                disposeSafely()
            }
            if (listener != null) {
                listener.onAgentError(this, error ?: "Failed load", 0L)
                return
            }
        }
        callback?.onMediationLoaded(this)
    }

    @WorkerThread
    @Throws(TimeoutException::class)
    fun saveLastShown() {
        try {
            val net = settings?.net
            if (net != null) {
                // If the preferences cannot be obtained, the failure is logged and only the save
                // is skipped; the show still follows.
                val prefs = try {
                    AdsSettings.context.getSharedPreferences("com.cleversolutions.ads.file", 0)
                } catch (e: Throwable) {
                    Log.e("CAS", "Catch :" + e.javaClass.name, e)
                    null
                }
                // Stores the network name under a key ending in the ad type name, so each ad type
                // keeps one entry.
                prefs?.edit()?.putString("lastadsinfoshowmediation" + adType.name, net)?.apply()
            }
        } catch (e: Throwable) {
            Log.e("CAS", "Catch " + "Save last info shown" + ":" + e.javaClass.name, e)
        }
        // Cleared before the show starts, so isLoaded is already false during showAd.
        loaded = false
        // Waits for showAd on the main thread, and the declared TimeoutException can come from
        // this wait.
        CallHandler.callOnMainThread(0, ActionTask(ACTION_SHOW))
    }

    fun logError(message: String) {
        // Prefix example: net demo with index 2 gives [demo_2]; nothing is logged without a
        // manager.
        manager?.reportError("[${net}_$index] $message")
    }

    fun logInfo(message: String) {
        logState(message, false)
    }

    fun logWarning(message: String) = logState(message, true)

    fun logState(message: String, important: Boolean) {
        manager?.reportState("[${net}_$index] $message", important)
    }

    companion object {
        /**
         * Codes 0 to 12 are handled by ActionTask.run and codes 20 to 22 by ActionTask.call.
         */
        private const val ACTION_LOADED = 0
        private const val ACTION_SHOWN = 1
        private const val ACTION_CLICK = 2
        private const val ACTION_CLOSED = 3
        private const val ACTION_DISPOSE = 4
        internal const val ACTION_WRONG_SIZE = 10
        private const val ACTION_RECOVER = 11
        private const val ACTION_ERROR = 12
        private const val ACTION_SHOW = 20
        private const val ACTION_CHECK_IS_READY = 21
        private const val ACTION_DESTROY_TARGET = 22
    }
}
