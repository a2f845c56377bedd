/*
 * Loads a Vungle banner for one placement and optional ad markup, builds the VungleBanner view
 * once the SDK reports the load, and defers renderAd until the view is about to be shown. loadAd
 * and renderBanner map sizeIndex to the same Vungle size, so the view requested matches the ad
 * that was loaded. Every load failure goes through the postLoadFailed override, which releases the
 * current view first. Callbacks for other placements are ignored.
 */
package com.cleversolutions.adapters.vungle

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.cleversolutions.ads.mediation.BannerAgent
import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.VungleBanner
import com.vungle.warren.error.VungleException

internal class VungleBannerAd(
    private val placement: String,
    private val adMarkup: String?,
) : BannerAgent(true), LoadAdCallback,
    PlayAdCallback {

    private var banner: VungleBanner? = null
    /**
     * Set after a view is built and cleared by the first onShowRequested, so renderAd runs once
     * per loaded banner.
     */
    private var pendingRender = false

    override fun getView(): View? = banner

    override fun postLoadFailed(error: String, delaySec: Float) {
        applyTarget(banner)
        banner = null
        super.postLoadFailed(error, delaySec)
    }

    override fun destroyTarget(target: Any) {
        super.destroyTarget(target)
        if (target is VungleBanner) {
            target.destroyAd()
        }
    }

    override fun loadAd() {
        Banners.loadBanner(
            placement, adMarkup,
            BannerAdConfig(
                when (sizeIndex) {
                    // 2 is a 300x250 slot that is not exactly an MREC: a 320x50 banner fits it.
                    0, 2 -> AdConfig.AdSize.BANNER
                    // For example, sizeIndex 1 requests a leaderboard, and 3 or any other unlisted
                    // index falls to BANNER_SHORT.
                    1 -> AdConfig.AdSize.BANNER_LEADERBOARD
                    else -> AdConfig.AdSize.BANNER_SHORT
                }
            ), this
        )
    }

    override fun onShowRequested() {
        if (pendingRender) {
            banner?.renderAd()
            pendingRender = false
        }
    }

    override fun onAdLoad(placementId: String?) {
        // Exceptions while building the view are reported as a load failure instead of escaping
        // the callback.
        try {
            renderBanner(placementId)
        } catch (t: Throwable) {
            postLoadFailed(t.toString())
        }
    }

    private fun renderBanner(placementId: String?) {
        // A load event for another placement counts as a failure of this agent's load.
        if (placementId != placement) {
            postLoadFailed("Loaded wrong Ad format placement: $placementId")
            return
        }

        val newBanner = Banners.getBanner(
            placement, adMarkup,
            BannerAdConfig(
                when (sizeIndex) {
                    // 2 is a 300x250 slot that is not exactly an MREC: a 320x50 banner fits it.
                    0, 2 -> AdConfig.AdSize.BANNER
                    1 -> AdConfig.AdSize.BANNER_LEADERBOARD
                    else -> AdConfig.AdSize.BANNER_SHORT
                }
            ), this
        )
        // A null view from getBanner fails the load instead of posting loaded without a view.
        if (newBanner == null) {
            postLoadFailed("Missing resources")
            return
        }
        banner = newBanner
        newBanner.apply {
            setAdVisibility(true)
            disableLifeCycleManagement(true)
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The centering rules take effect only when the view's parent is a RelativeLayout.
                addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            }
        }
        // Set before postLoaded so a show request that follows the loaded event renders the
        // banner.
        pendingRender = true
        postLoaded()
    }

    override fun dispose() {
        super.dispose()
        applyTarget(banner)
        banner = null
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
            // Code 1 is reported as "No Fill". A null exception gives a null code and a null
            // message, so it ends in "Unknown error".
            if (exception?.exceptionCode == 1)
                postLoadFailed("No Fill")
            else postLoadFailed(exception?.localizedMessage ?: "Unknown error")
        }
    }

}
