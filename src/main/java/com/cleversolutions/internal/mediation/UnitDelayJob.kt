/*
 * Delayed, cancellable task bound weakly to one RetryBackoff. setUnit marks the unit requested,
 * schedule posts this job on the worker handler, and when it fires the unit is marked failed if it
 * is still alive. cancel drops the unit and removes the pending post.
 */
package com.cleversolutions.internal.mediation

import android.os.Handler
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.basement.CancellableTask
import java.lang.ref.WeakReference

class UnitDelayJob : CancellableTask {

    private var unitRef: WeakReference<RetryBackoff>? = null
    private var handler: Handler? = null

    fun setUnit(unit: RetryBackoff) {
        unit.markRequested()
        unitRef = WeakReference(unit)
    }

    /**
     * Stays active until cancel clears the reference or the unit is collected.
     */
    override fun isActive(): Boolean = unitRef?.get() != null

    override fun run() {
        unitRef?.get()?.markFailed()
    }

    override fun cancel() {
        unitRef = null
        handler?.removeCallbacks(this)
        handler = null
    }

    fun isBoundTo(unit: RetryBackoff): Boolean {
        return unitRef?.get() == unit
    }

    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    fun schedule() {
        // The delay is one sixth of a per-mode value. For example, mode 0 gives 20000 / 6 = 3333
        // ms, and any unlisted mode gives 50000 / 6 = 8333 ms.
        val delay = when (AndroidAdsDefaults.mediationSettings.cacheMode) {
            0 -> 20000L
            1 -> 350000L
            3 -> 70000L
            4 -> 120000L
            else -> 50000L
        } / 6

        val handler = CallHandler.workerHandler
        setHandler(handler)
        handler.postDelayed(this, delay)
    }
}
