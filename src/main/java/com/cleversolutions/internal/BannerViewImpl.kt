/*
 * A banner ad container view. It asks the mediation manager to load a banner controller on a
 * worker thread, receives the controller in onAdReady on the main thread, and places the agent's
 * view inside itself whenever the container is shown. The visibility, window and configuration
 * callbacks switch between showAd and detachAd, and these share the content controller and the
 * adAttached flag. While an ad is attached, a one-second repeating task counts reloadCountdown
 * down and calls loadAd once it drops below zero. A size change or an orientation change drops the
 * current controller and reloads.
 */
package com.cleversolutions.internal

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.BannerLoadCallback
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdPosition
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.android.R
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.basement.CancellableTask
import com.cleversolutions.internal.display.BannerAdController
import com.cleversolutions.internal.mediation.MediationCallback
import com.cleversolutions.internal.mediation.MediationManager
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.lastpagead.LastPageView
import java.lang.ref.WeakReference

open class BannerViewImpl : RelativeLayout, MediationCallback {

    /**
     * Captures the view only through a weak reference, so the repeating timer does not keep it
     * alive; it yields onRefreshTimer's result, or false once the view has been collected.
     */
    private val refreshAction: () -> Boolean

    open var loadCallback: BannerLoadCallback? = null

    open var contentCallback: AdCallback? = null
        set(value) {
            // Forwards the callback to the controller already held; onAdReady copies it into each
            // new controller.
            content?.callback = value
            field = value
        }

    open var listener: AdCallback?
        get() = contentCallback
        set(callback) {
            contentCallback = callback
        }

    open var size: AdSize
        get() = sizeOverride ?: manager?.bannerSize ?: AdSize.BANNER
        set(newSize) {
            // Compared before storing, because the getter's result changes once sizeOverride is
            // set; setting an equal size still pins the override but skips the reload.
            val changed = size != newSize
            sizeOverride = newSize
            if (changed) handleSizeChange()
        }

    open var position = AdPosition.Center
        set(value) {
            // Undefined is ignored, so the previous position and gravity stay.
            if (value != AdPosition.Undefined) {
                field = value
                gravity = when (value) {
                    AdPosition.TopCenter -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    AdPosition.BottomCenter -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    AdPosition.TopLeft -> Gravity.TOP or Gravity.START
                    AdPosition.TopRight -> Gravity.TOP or Gravity.END
                    AdPosition.BottomRight -> Gravity.BOTTOM or Gravity.END
                    AdPosition.BottomLeft -> Gravity.BOTTOM or Gravity.START
                    else -> Gravity.CENTER
                }
            }
        }

    open var manager: AdManager? = null
        get() {
            if (field == null) {
                val mediationManager = AdsSettings.mediationManager
                // Only a MediationManager is adopted; otherwise the field stays null and the
                // lookup repeats on every access.
                if (mediationManager is MediationManager) {
                    field = mediationManager
                }
            }
            return field
        }
        set(value) {
            if (field != value) {
                field = if (value is MediationManager) value else null
                // A load starts only when no controller is held and cacheMode is not 5.
                if (!hasWrapper() && AndroidAdsDefaults.mediationSettings.cacheMode != 5)
                    loadAd()
            }
        }

    open var refreshInterval = -1
        get() {
            var interval = field
            // A negative value means use the settings default, and a default below 5 becomes 30:
            // e.g. 3 gives 30, 45 stays 45.
            if (interval < 0) {
                interval = AndroidAdsDefaults.mediationSettings.bannerRefreshInterval
                if (interval < 5) interval = 30
            }
            return interval
        }
        set(value) {
            // Values below 6, e.g. 5, are stored as 0; the getter returns 0 as is, and
            // onRefreshTimer then never reloads because it needs refreshInterval > 0.
            field = if (value < 6) 0 else value
        }

    private var content: BannerAdController? = null
    private var sizeOverride: AdSize? = null
    /**
     * True while the controller's view sits in this layout; guards detachAd and gates the timer
     * countdown.
     */
    private var adAttached = false
    /**
     * Remaining timer ticks, one per second, before a refresh load.
     */
    private var reloadCountdown = -1
    private var timer: CancellableTask? = null

    init {
        val weakRef = WeakReference(this)
        refreshAction = {
            weakRef.get()?.onRefreshTimer() ?: false
        }
        // Runs after the RelativeLayout constructor has read any XML gravity, so only the default
        // top-start gravity is replaced by center.
        if (gravity == Gravity.TOP or Gravity.START) gravity = Gravity.CENTER
    }

    constructor(context: Context) : super(context) {
        setup(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.BannerView,
                defStyleAttr, 0
            )
            val typeValue = typedArray.getInt(R.styleable.BannerView_bannerAdSize, 0)
            typedArray.recycle()
            // Zero means the attribute is absent, leaving sizeOverride null so the manager's size
            // is used.
            if (typeValue != 0) {
                // 1 smart, 2 banner, 3 adaptive, 4 leaderboard, 5 medium rectangle
                sizeOverride = when (typeValue) {
                    1 -> context.resources.run {
                        val dm = displayMetrics
                        // Smart size compares dp dimensions: an 800x1280 dp screen gets
                        // LEADERBOARD, a 360x640 dp screen gets BANNER.
                        val height = dm.heightPixels.toFloat() / dm.density
                        val width = dm.widthPixels.toFloat() / dm.density
                        if (height > 720 && width >= 728) AdSize.LEADERBOARD
                        else AdSize.BANNER
                    }
                    2 -> AdSize.BANNER
                    3 -> if (isInEditMode) AdSize.BANNER
                    else AdSize.adaptive(context)
                    4 -> AdSize.LEADERBOARD
                    5 -> AdSize.MEDIUM_RECTANGLE
                    else -> null
                }
            }
        }
        setup(context)
    }

    private fun setup(context: Context) {
        // In the layout editor only a placeholder sized like the ad is added and nothing loads.
        if (isInEditMode) {
            val view = TextView(context)
            view.setBackgroundColor(Color.rgb(0, 196, 147))
            view.setTextColor(Color.BLACK)
            view.text = "CAS Banner View"
            view.gravity = Gravity.CENTER
            val size = size
            addView(
                view,
                if (size.isFullWidth)
                    context.resources.displayMetrics.widthPixels
                else size.getWidth(context),
                size.getHeight(context)
            )
            return
        }
        if (isShown) showAd()
        if (AndroidAdsDefaults.mediationSettings.cacheMode != 5)
            loadAd()
    }

    /**
     * Reached when the agent's ad ends while displayed; clearing the agent callback stops further
     * reports here, then the controller is dropped with error 3 and a new load starts.
     */
    override fun onMediationLoaded(agent: MediationAgent) {
        agent.logInfo("The ad ended during visible")
        agent.callback = null
        notifyAdFailed(AdError(3, "The ad has ended, the next ad is loading."))
        loadAd()
    }

    private fun scheduleOrientationUpdate(newOrientation: Int): Boolean {
        // Returns false when the size has no orientation (0) or already matches; true means the ad
        // was detached and a re-show is posted.
        if ((size.orientation == 0.toByte()) ||
            (size.orientation == newOrientation.toByte())
        ) return false
        if (AdsSettings.isBlocked) return false
        detachAd()
        val weakRef = WeakReference(this)
        // After one second the adaptive size is recomputed: with an override the size setter
        // reloads if it differs, otherwise the manager's bannerSize is updated and the view
        // reloads; the weak reference keeps the pending post from retaining the view.
        CallHandler.postOnMainDelayed(1000L) {
            weakRef.get()?.let { view ->
                val size = AdSize.adaptive(view.context)
                if (view.sizeOverride != null) view.size = size
                else view.manager?.let {
                    if (it.bannerSize != size) {
                        it.bannerSize = size
                        view.handleSizeChange()
                    }
                }
                if (view.isShown) view.showAd()
            }
        }
        return true
    }

    /**
     * The controller stays in content, so a later showAd can reattach it.
     */
    private fun detachAd() {
        if (!adAttached) return
        adAttached = false
        content?.let {
            it.detachFrom(this)
            it.notifyClosed()
        }
    }

    override fun onMediationShown(agent: MediationAgent) {
        val countdown = reloadCountdown
        // Only a countdown of 1 to 9 is reset, e.g. 4 with an interval of 30 becomes 30, giving
        // the new impression a full interval.
        if (countdown > 0 && countdown < 10) {
            reloadCountdown = refreshInterval
            agent.logInfo("The ad refresh interval has been reset")
        }
    }

    private fun showAd() {
        // Only an explicit false cancels; a null manager proceeds.
        if (manager?.isEnabled(AdType.Banner) == false) {
            Log.w("CAS", "Show Banner Ad canceled. Banner placement is disabled.")
            return
        }
        if (scheduleOrientationUpdate(resources.configuration.orientation)) return
        content?.let { wrapper ->
            var attached = false
            with(wrapper.agent) {
                try {
                    val view = getView()!!
                    val parent = view.parent
                    // If the view is already our child it is only marked attached; the show
                    // notifications fire for a fresh attach only.
                    if (parent != this@BannerViewImpl) {
                        if (parent != null) {
                            // A view can have just one parent, and addView throws otherwise.
                            try {
                                (parent as ViewGroup).removeView(view)
                            } catch (e: Throwable) {
                                Log.e("CAS", "Catch Remove banner from parent:" + e.javaClass.name, e)
                            }
                        }
                        addView(view)
                        view.visibility = VISIBLE
                        onShowRequested()
                        logInfo("Shown")
                        wrapper.dispatch(5, this)
                    }
                    attached = true
                } catch (e: Throwable) {
                    logError("Attach banner view: $e")
                }
            }
            if (attached) {
                adAttached = true
                // Refresh runs only for agents with allowDefault and a size other than
                // MEDIUM_RECTANGLE; otherwise any running timer is stopped.
                if (wrapper.agent.run { allowDefault && adSize != AdSize.MEDIUM_RECTANGLE }) {
                    if (timer?.isActive() != true) {
                        CallHandler.RepeatingTask(1000L, refreshAction, CallHandler.mainHandler).run {
                            schedule()
                            timer = this
                        }
                    }
                } else {
                    timer?.cancel()
                    timer = null
                }
            }
            return
        }
        // No controller is held yet, so one is requested.
        if (AndroidAdsDefaults.mediationSettings.cacheMode != 5)
            loadAd()
    }

    @WorkerThread
    private fun notifyAdFailed(error: AdError) {
        // content is cleared at once on the calling thread, while teardown and the failure
        // callback run on the main thread.
        content?.let { wrapper ->
            content = null
            CallHandler.runOnMain {
                wrapper.detachFrom(this@BannerViewImpl)
                wrapper.notifyClosed()
                wrapper.destroy()
                loadCallback?.onAdFailed(error)
            }
        }
    }

    open fun loadAd() {
        val manager = manager as? MediationManager
        if (manager != null) {
            // Stopping the timer keeps ticks from starting another load; showAd restarts it after
            // onAdReady.
            timer?.cancel()
            timer = null
            val task = manager.ManagerTask(MediationManager.loadBanner, this)
            CallHandler.runOnWorker(task)
        } else {
            Log.e("CAS", "Load ad ignored because CAS are not initialized yet")
            notifyLoadFailed(AdError(1, "CAS are not initialized yet"))
        }
    }

    @WorkerThread
    fun notifyLoadFailed(error: AdError) {
        loadCallback?.let {
            CallHandler.runOnMain { it.onAdFailed(error) }
        }
    }

    @MainThread
    fun onAdReady(wrapper: BannerAdController) {
        // A LastPageView result does not replace a held non-LastPageView ad; the held ad is
        // re-shown and the new wrapper is not adopted.
        content?.let {
            if (wrapper.agent.getView() is LastPageView &&
                it.agent.getView() !is LastPageView
            ) {
                if (isShown) showAd()
                return
            }
            it.detachFrom(this)
            it.destroy()
        }
        content = wrapper
        wrapper.callback = contentCallback
        wrapper.agent.callback = this
        // For example, interval 30 with viewAttached gives 25, while 5 stays 5 and 0 stays 0.
        reloadCountdown = refreshInterval.let { i ->
            if (i > 5 && wrapper.agent.viewAttached) i - 5 else i
        }
        if (isShown) showAd()
        // Exceptions from the app's callback are logged rather than propagated.
        try {
            loadCallback?.onAdLoaded()
        } catch (e: Throwable) {
            Log.e("CAS", "Catch On Banner ready:" + e.javaClass.name, e)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isShown) showAd()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Acts only while an ad is attached and the view is visible.
        if (newConfig != null && adAttached) {
            if (visibility == View.VISIBLE) scheduleOrientationUpdate(newConfig.orientation)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachAd()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val isShown = isShown
        if (isShown) showAd()
        else detachAd()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE && isShown) showAd()
        else detachAd()
    }

    /**
     * True whenever a controller is held, even while detached.
     */
    open fun hasWrapper() = content != null

    internal fun handleSizeChange() {
        // The current controller is dropped with error 101 before reloading at the new size.
        notifyAdFailed(AdError(101, "Size changed"))
        if (AndroidAdsDefaults.mediationSettings.cacheMode != 5)
            loadAd()
    }

    private fun onRefreshTimer(): Boolean {
        // While blocked, a tick changes nothing and returns true.
        if (AdsSettings.isBlocked) return true
        if (manager?.isEnabled(AdType.Banner) == false) {
            adAttached = false
            // Disabled placement tears down the controller with error 1 and stops the countdown.
            notifyAdFailed(AdError(1, "Banner placement is disabled"))
        } else if (adAttached) {
            val banner = this.content
            // A flagged agent short-circuits the decrement, pausing the countdown; with
            // refreshInterval 0 the countdown keeps falling below zero each tick without a load.
            if ((banner == null || !banner.agent.flagged.get()) && --reloadCountdown < 0) {
                if (refreshInterval > 0) {
                    content?.agent?.logInfo("The impression is complete")
                    loadAd()
                }
            } else return true
        }
        return false
    }
}
