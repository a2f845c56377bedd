/*
 * Wraps a MoPub banner view as a banner agent that builds a fresh, non-refreshing view on each
 * load. loadAd only posts recover, which destroys any earlier view, maps the requested height to a
 * MoPub size, sets keywords and starts the load. The view's callbacks go to the agent's post
 * methods. The current view is kept in bannerView and handed to applyTarget when a load fails or
 * the agent is disposed.
 */
package com.cleversolutions.adapters.mopub

import android.view.View
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.internal.AdsSettings
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

class MoPubBannerAd(private val zoneId: String) :
    BannerAgent(true), MoPubView.BannerAdListener {

    private var bannerView: MoPubView? = null

    override fun postLoadFailed(error: String, delaySec: Float) {
        // The failed view is handed off and the field cleared before the base class reports the
        // failure.
        applyTarget(bannerView)
        bannerView = null
        super.postLoadFailed(error, delaySec)
    }

    override fun recover() {
        try {
            // A failing destroy is only logged, so a new load can still start.
            bannerView?.destroy()
        } catch (t: Throwable) {
            logError("On destroy error: $t")
        }
        // Heights are rounded down: 300 or 250 gives HEIGHT_250, 100 gives HEIGHT_90, 60 gives
        // HEIGHT_50, and 49 or less reports a size error without loading.
        val size = when {
            adSize.height > 249 -> MoPubView.MoPubAdSize.HEIGHT_250
            adSize.height > 89 -> MoPubView.MoPubAdSize.HEIGHT_90
            adSize.height > 49 -> MoPubView.MoPubAdSize.HEIGHT_50
            else -> {
                postSizeError()
                return
            }
        }
        val view = MoPubView(AdsSettings.contextService.context)
        view.bannerAdListener = this
        view.adUnitId = zoneId
        // Refresh stays off, so each new ad needs another loadAd call.
        view.autorefreshEnabled = false
        view.layoutParams = createLayoutParams()
        if (isDemoMode()) {
            view.setTesting(true)
        }
        val keywords = MoPubNetwork.getKeywords()
        // With no targeting data the plain keyword "gmext" is sent; otherwise the built string
        // goes in as user data keywords.
        if (keywords.isEmpty()) {
            view.keywords = "gmext"
            view.setUserDataKeywords("")
        } else {
            view.keywords = ""
            view.setUserDataKeywords(keywords)
        }
        bannerView = view
        view.loadAd(size)
    }

    override fun loadAd() = postRecover()

    override fun getView(): View? = bannerView

    override fun destroyTarget(target: Any) {
        super.destroyTarget(target)
        if (target is MoPubView) {
            target.destroy()
        }
    }

    override fun dispose() {
        super.dispose()
        applyTarget(bannerView)
        bannerView = null
    }

    override fun onBannerLoaded(banner: MoPubView) = postLoaded()

    override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode) =
        postLoadFailed(errorCode.toString())

    override fun onBannerClicked(banner: MoPubView) = postClick()
}
