/*
 * Runs actions on three Android loopers: the main thread, a background worker thread, and a second
 * background thread used by postBinder. Each looper is driven by a LooperHandler, which logs
 * exceptions instead of letting them end the thread. The run-style methods execute inline when
 * already on the target thread and post otherwise, while the post-style methods always enqueue.
 * Delayed posts return a CancellableTask whose atomic flag lets the action run at most once.
 * runWhenReady gates work on settings loading, an open fullscreen ad and sessionState.
 */
package com.cleversolutions.basement

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import androidx.annotation.BinderThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.cleversolutions.internal.AdState
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.display.FullscreenAdController
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

internal object CallHandler {

    /**
     * Started in init before workerHandler is built, because a HandlerThread has no looper until
     * it runs.
     */
    val handlerThread = HandlerThread("CASHandler", Process.THREAD_PRIORITY_BACKGROUND)
    val mainHandler: LooperHandler = LooperHandler(Looper.getMainLooper())
    val workerHandler: LooperHandler
    val ioHandler: LooperHandler
    /**
     * Null makes isReady report true, so runWhenReady lets actions through until a state is set.
     */
    internal var sessionState: AdState? = null

    init {
        handlerThread.start()
        workerHandler = LooperHandler(handlerThread.looper)
        val ioThread = HandlerThread("CASHandlerIO", Process.THREAD_PRIORITY_BACKGROUND)
        ioThread.start()
        ioHandler = LooperHandler(ioThread.looper)
    }

    // Access

    @Throws(TimeoutException::class)
    inline fun <T> callOnMainThread(timeoutSeconds: Long, @MainThread action: Callable<T>): T {
        // On the main thread the action runs directly, since posting it and then blocking on get
        // would stall the looper that must run it.
        return if (mainHandler.looper.thread === Thread.currentThread()) {
            action.call()
        } else {
            val task = FutureTask(action)
            mainHandler.post(task)
            // Zero waits without limit; otherwise get throws TimeoutException after that many
            // seconds, and the action's own exceptions arrive wrapped in ExecutionException.
            if (timeoutSeconds == 0L)
                task.get()
            else
                task.get(timeoutSeconds, TimeUnit.SECONDS)
        }
    }

    fun isReady(): Boolean {
        return sessionState?.isReady ?: true
    }

    // Main Executing

    fun postOnMainDelayed(delay: Long, @MainThread action: Runnable): CancellableTask? {
        // Any delay below one millisecond, negatives included, runs at once and returns null, so
        // there is nothing to cancel.
        if (delay < 1) {
            runOnMain(action)
            return null
        }
        val task = DelayedTask(action, mainHandler)
        mainHandler.postDelayed(task, delay)
        return task
    }

    fun runOnMain(@MainThread action: Runnable) {
        // Inline runs bypass LooperHandler, so their exceptions are logged here to match the
        // posted path.
        if (mainHandler.looper.thread === Thread.currentThread()) {
            try {
                action.run()
            } catch (e: Throwable) {
                Log.e("CAS", "Catch CallHandler:${e.javaClass.name}", e)
            }
        } else {
            mainHandler.post(action)
        }
    }

    // Worker Executing

    fun postWorkerDelayed(delay: Long, @WorkerThread action: Runnable): CancellableTask? {
        // Only exactly zero skips the task here, so a negative delay still creates a DelayedTask,
        // unlike in postOnMainDelayed.
        if (delay == 0L) {
            workerHandler.post(action)
            return null
        }
        val task = DelayedTask(action, workerHandler)
        workerHandler.postDelayed(task, delay)
        return task
    }

    fun postWorker(@WorkerThread action: Runnable) {
        workerHandler.post(action)
    }

    fun postBinder(@BinderThread action: Runnable) {
        ioHandler.post(action)
    }

    fun runOnWorker(@WorkerThread action: Runnable) {
        if (handlerThread === Thread.currentThread()) {
            try {
                action.run()
            } catch (e: Throwable) {
                Log.e("CAS", "Catch CallHandler:${e.javaClass.name}", e)
            }
        } else {
            workerHandler.post(action)
        }
    }

    /**
     * Queues the action while settings are loading or a fullscreen controller is active,
     * otherwise retries later. Returns true when the action may run right away.
     */
    fun runWhenReady(@WorkerThread action: Runnable): Boolean {
        // Order matters: loading settings take precedence over an open fullscreen ad, which takes
        // precedence over readiness. True means the caller must run the action itself. Otherwise
        // the action is queued elsewhere or posted to the worker after 2000 ms.
        when {
            AdsSettings.isLoading ->
                AdsSettings.pendingTasks.add(action)
            FullscreenAdController.currentAd != null ->
                FullscreenAdController.pendingActions.add(action)
            isReady() ->
                return true
            else ->
                postWorkerDelayed(2000, action)
        }
        return false
    }

    class LooperHandler(looper: Looper) : Handler(looper) {

        /**
         * Covers every message sent through these handlers, so a throwing Runnable is logged
         * rather than ending the looper thread.
         */
        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (e: Throwable) {
                Log.e("CAS", "Catch CallHandler:${e.javaClass.name}", e)
            }
        }

    }

    class DelayedTask(
        private val action: Runnable,
        private var handler: Handler?
    ) : CancellableTask {

        /**
         * Both cancel and run use getAndSet, so whichever comes first decides, and the action
         * never runs after a cancel that cleared the flag.
         */
        private val active = AtomicBoolean(true)

        override fun cancel() {
            if (active.getAndSet(false)) {
                handler?.removeCallbacks(this)
            }
        }

        override fun isActive(): Boolean {
            return active.get()
        }

        override fun run() {
            if (active.getAndSet(false))
                action.run()
        }

    }

    /**
     * Nothing is posted at construction; schedule must be called once to start the cycle.
     */
    class RepeatingTask(
        val periodMillis: Long,
        val work: () -> Boolean,
        private var handler: Handler?
    ) : CancellableTask {

        private val active = AtomicBoolean(true)

        fun schedule() {
            val handler = handler
            // A null handler schedules nothing but leaves the task active, while a rejected post
            // marks it inactive.
            if (handler != null && !handler.postDelayed(this, periodMillis)) {
                Log.e("CAS", "CallHandler repeating invalid POST")
                active.set(false)
            }
        }

        override fun cancel() {
            if (active.getAndSet(false)) {
                handler?.removeCallbacks(this)
            }
        }

        override fun isActive(): Boolean {
            return active.get()
        }

        override fun run() {
            // get, not getAndSet, keeps the flag set across repeats. For example, with
            // periodMillis 1000 and work returning true, true, then false, work runs three times
            // about a second apart and the task then reports inactive.
            if (active.get()) {
                if (work()) {
                    schedule()
                } else {
                    active.set(false)
                }
            }
        }

    }

}
