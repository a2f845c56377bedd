/*
 * Base for banner mediation agents: it extends MediationAgent with a view from getView, which must
 * be non-null for the agent to count as available. markRequested records whether the waterfall
 * manager still has levels, then runs the base request, which calls loadAd. fitBannerSize maps
 * adSize to one of three standard formats once and caches the index; when nothing fits it posts a
 * WrongSize load failure. Errors become load failures, and the shown and delayed-dispose events
 * are dropped, so a banner agent with a listener is not disposed when a load fails.
 */
package com.cleversolutions.ads.mediation

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdSize
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.waterfall.WaterfallRequest
import java.util.concurrent.atomic.AtomicBoolean

abstract class BannerAgent(
    @JvmField var allowDefault: Boolean = true
) : MediationAgent() {

    @JvmField
    var viewAttached = false
    @JvmField
    var flagged = AtomicBoolean(false)
    var adSize: AdSize = AdSize.BANNER
    /**
     * -1 means no format chosen yet; otherwise it is an index into the formats array of
     * fitBannerSize (0, 1 or 2).
     */
    @JvmField
    var sizeIndex = -1

    abstract fun getView(): View?

    @MainThread
    open fun onShowRequested() {
        showAd()
    }

    @MainThread
    open fun onHide() {
        logState("Hidden agent", true)
    }

    @MainThread
    open fun onHideRequested() {
        onHide()
    }

    @WorkerThread
    override fun isAvailable(): Boolean {
        if (!super.isAvailable()) return false
        return getView() != null
    }

    @MainThread
    override fun destroyTarget(target: Any) {
        if (target is View) {
            (target.parent as? ViewGroup)?.apply {
                // Removes this agent's current view, not target itself, from the target's parent.
                removeView(getView())
                logInfo("View removed from parent on Destroy")
            }
        }
    }

    @WorkerThread
    override fun dispose() {
        super.dispose()
    }

    /**
     * viewAttached is set before super because the base request calls loadAd, which can read it.
     */
    final override fun markRequested() {
        val waterfall = manager as? WaterfallRequest
        viewAttached = waterfall != null && waterfall.hasMoreLevels()
        super.markRequested()
    }

    // Picks the largest standard banner format that fits into the requested size
    @WorkerThread
    fun fitBannerSize(): Boolean {
        // A cached index is reused even if adSize changes afterwards.
        if (sizeIndex > -1) return true
        val formats = arrayOf(Point(320, 50), Point(728, 90), Point(300, 250))
        var point: Point? = null
        var index = -1
        var bestIndex = -1
        // Example: adSize 400x300 fits 320x50 and 300x250, the larger area wins and sizeIndex
        // becomes 2; at width 200 nothing fits and the result is false.
        for (p in formats) {
            index++
            if (adSize.width >= p.x && adSize.height >= p.y
                && (point == null || point.x * point.y <= p.x * p.y)
            ) {
                point = p
                bestIndex = index
            }
        }
        if (point == null) postSizeError()
        else sizeIndex = bestIndex
        return bestIndex >= 0
    }

    fun postSizeError() {
        CallHandler.runOnWorker(ActionTask(ACTION_WRONG_SIZE))
    }

    fun createLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(
            adSize.getWidth(context),
            adSize.getHeight(context)
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        }
    }

    override fun postError(error: String) {
        // Banner errors take the load-failure path with the default delay, not the ERROR action.
        postLoadFailed(error)
    }

    override fun postShown() {
    }

    override fun postDisposeDelayed() {
    }

    override fun loadAd() {
    }

    @MainThread
    override fun showAd() {
    }
}
