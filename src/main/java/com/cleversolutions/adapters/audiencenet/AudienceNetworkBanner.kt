/*
 * Loads an Audience Network banner, optionally from a bid, inside a full-width FrameLayout that
 * getView exposes. loadAd only posts a recover. recover picks the AdView size from sizeIndex,
 * builds the view and container, stores both and starts loading, and AdListener callbacks report
 * the outcome. On error or dispose the view is passed to applyTarget, whose destroyTarget override
 * destroys it, and both references are cleared.
 */
package com.cleversolutions.adapters.audiencenet

import android.view.View
import android.widget.FrameLayout
import com.cleversolutions.ads.mediation.BannerAgent
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

class AudienceNetworkBanner internal constructor(
    private val placementId: String,
    private val bid: String?
) : BannerAgent(true), AdListener {

    private var adView: AdView? = null
    private var layout: FrameLayout? = null

    override fun destroyTarget(target: Any) {
        super.destroyTarget(target)
        if (target is AdView) target.destroy()
    }

    override fun loadAd() = postRecover()

    override fun getView(): View? = layout

    override fun recover() {
        // Create an ad view size
        val size = when (sizeIndex) {
            0 -> AdSize.BANNER_HEIGHT_50
            1 -> AdSize.BANNER_HEIGHT_90
            2 -> AdSize.RECTANGLE_HEIGHT_250
            else -> {
                postSizeError()
                return
            }
        }
        // Create a new ad view instance
        val ad = AdView(context, placementId, size)
        // Create the container view
        val container = FrameLayout(context).apply {
            // The width is the full screen width in pixels, and the height follows the ad's
            // content.
            ad.layoutParams = FrameLayout.LayoutParams(context.resources.displayMetrics.widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT)
            addView(ad)
            // Fail when the system does not let the view become visible
            ad.visibility = View.VISIBLE
            if (ad.visibility != View.VISIBLE) throw Error("Ad blocked by OS")
        }
        // Builds the ad load configuration
        val config = ad.buildLoadAdConfig().withAdListener(this)
        // With a bid the load uses that bid response; with null the placement loads without one.
        if (bid != null) {
            config.withBid(bid)
            logInfo("Request with bid: $bid")
        }
        // Save ad view instance
        adView = ad
        layout = container
        // Start loading
        ad.loadAd(config.build())
    }

    override fun dispose() {
        super.dispose()
        applyTarget(adView)
        adView = null
        layout = null
    }

    override fun onAdClicked(ad: Ad?) {
        postClick()
    }

    override fun onLoggingImpression(ad: Ad?) {
    }

    override fun onAdLoaded(ad: Ad?) {
        postLoaded()
    }

    override fun onError(ad: Ad?, error: AdError?) {
        applyTarget(adView)
        adView = null
        layout = null
        if (error == null)
            postLoadFailed("Error is NULL")
        else postLoadFailed("${error.errorMessage} Code ${error.errorCode}", 180f)
    }

    /**
     * True only while a view exists and the SDK has not invalidated its ad; a null adView gives
     * null == false, which is false.
     */
    override fun isAvailable(): Boolean =
        super.isAvailable() && adView?.isAdInvalidated == false
}
