/*
 * Shows a Vungle MREC as a native ad inside a RelativeLayout container, which is the agent's view.
 * loadAd rejects any size but MEDIUM_RECTANGLE. onAdLoad fetches the native ad and builds the
 * container, onShowRequested adds the rendered native view, and onHide removes it again. Failures
 * release the native ad through the postLoadFailed override, and dispose releases both the ad and
 * the container.
 */
package com.cleversolutions.adapters.vungle

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.BannerAgent
import com.vungle.warren.AdConfig
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.VungleNativeAd
import com.vungle.warren.error.VungleException

internal class VungleMrecAd(
    private val placement: String,
    private val adMarkup: String?
) : BannerAgent(true), LoadAdCallback,
    PlayAdCallback {

    private var nativeAd: VungleNativeAd? = null
    /**
     * Empty until onShowRequested adds the native view; it is recreated on each successful load.
     */
    private var container: RelativeLayout? = null

    override fun getView(): View? = container

    override fun postLoadFailed(error: String, delaySec: Float) {
        applyTarget(nativeAd)
        nativeAd = null
        super.postLoadFailed(error, delaySec)
    }

    override fun destroyTarget(target: Any) {
        super.destroyTarget(target)
        if (target is VungleNativeAd) {
            target.finishDisplayingAd()
        }
    }

    override fun loadAd() {
        if (adSize != AdSize.MEDIUM_RECTANGLE) {
            // Any other size fails without sending a request to the SDK.
            postSizeError()
            return
        }
        Vungle.loadAd(placement, adMarkup, AdConfig().apply {
            setAdSize(AdConfig.AdSize.VUNGLE_MREC)
            setMuted(true)
        }, this)
    }

    override fun onShowRequested() {
        // Both fields must be set, which renderNative ensures before posting loaded; each show
        // adds the result of renderNativeView to the container.
        container!!.addView(nativeAd!!.renderNativeView())
    }

    override fun onHide() {
        super.onHide()
        // container is null when no load has completed, and then nothing is removed.
        container?.removeAllViews()
    }

    override fun onAdLoad(placementId: String?) {
        try {
            renderNative(placementId)
        } catch (t: Throwable) {
            postLoadFailed(t.toString())
        }
    }

    private fun renderNative(placementId: String?) {
        // A load event for another placement counts as a failure of this agent's load.
        if (placementId != placement) {
            postLoadFailed("Loaded wrong Ad format placement: $placementId")
            return
        }

        val native = Vungle.getNativeAd(
            placement, adMarkup,
            AdConfig().apply {
                setMuted(true)
                setAdSize(AdConfig.AdSize.VUNGLE_MREC)
            }, this
        )
        // Kept before the view check, so a failure below releases the ad through postLoadFailed.
        nativeAd = native
        // Rendering here checks that the ad can produce a view before loaded is posted.
        val view = native?.renderNativeView()
        if (native == null || view == null) {
            postLoadFailed("Missing resources")
            return
        }
        native.setAdVisibility(true)
        view.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        }
        // The container gets its layout parameters from createLayoutParams and is created only
        // after the native view check passes.
        container = RelativeLayout(context).apply {
            layoutParams = createLayoutParams()
        }
        postLoaded()
    }

    override fun dispose() {
        super.dispose()
        applyTarget(nativeAd)
        nativeAd = null
        // The container is the View the base class detaches from its parent.
        applyTarget(container)
        container = null
    }

    override fun onAdClick(placementId: String?) {
        if (placementId == placement) {
            postClick()
        }
    }

    override fun onAdStart(placementId: String?) {
    }

    override fun onAdEnd(placementId: String?) {
    }

    override fun onAdRewarded(placementId: String?) {
    }

    override fun onAdLeftApplication(id: String?) {
    }

    override fun onAdViewed(id: String?) {
    }

    override fun creativeId(id: String?) {
    }

    override fun onAdEnd(placementId: String?, wasSuccessfulView: Boolean, wasCallToActionClicked: Boolean) {
    }

    override fun onError(placementId: String?, exception: VungleException?) {
        if (placementId == placement) {
            // Code 1 is reported as "No Fill"; a null exception ends in "Unknown error".
            if (exception?.exceptionCode == 1)
                postLoadFailed("No Fill")
            else postLoadFailed(exception?.localizedMessage ?: "Unknown error")
        }
    }
}
