/*
 * Runs one FairBid banner placement for a bidding unit. recover reuses or builds a FrameLayout
 * container, which getView returns, places a new hidden BannerAdView in it and starts the request,
 * with this agent set as the static banner listener. A load is reported as won only from onShow
 * with impression data, and real errors free the view and fail the bid. showAd and onHide only
 * switch the view's visibility.
 */
package com.cleversolutions.adapters.fairbid

import android.view.View
import android.widget.FrameLayout
import com.cleversolutions.ads.mediation.BannerAgent
import com.fyber.fairbid.ads.Banner
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.ads.banner.BannerAdView
import com.fyber.fairbid.ads.banner.BannerError
import com.fyber.fairbid.ads.banner.BannerListener
import com.fyber.fairbid.ads.banner.BannerOptions
import com.fyber.fairbid.internal.Constants
import com.fyber.fairbid.mediation.request.MediationRequest

/**
 * The mediation agent instance of the Fyber SDK.
 */
class FairBidBannerAd(
    val bidding: FairBidBiddingUnit
) : BannerAgent(true), BannerListener {

    var bannerView: BannerAdView? = null
    var container: FrameLayout? = null

    override fun destroyTarget(target: Any) {
        super.destroyTarget(target)
        if (target is BannerAdView) {
            target.destroy()
        }
    }

    override fun loadAd() {
        getActivity()
        postRecover()
    }

    override fun recover() {
        val activity = getActivity()
        // The container is kept across loads and only emptied, so the view returned by getView
        // stays the same object.
        val containerView = container?.also {
            it.removeAllViews()
        } ?: FrameLayout(context).also {
            container = it
        }
        try {
            // The old banner loses its listener before it is destroyed. A failure there is only
            // logged, so the new load still runs.
            bannerView?.setBannerListener(null)
            bannerView?.destroy()
        } catch (e: Throwable) {
            logWarning("On destroy last $e")
        }
        bannerView = null
        val banner = BannerAdView(activity, bidding.placementId)
        // Setting VISIBLE and reading it back tests whether the view can be shown at all; if the
        // value does not stick, the load throws. The banner is then hidden until showAd.
        banner.visibility = View.VISIBLE
        if (banner.visibility != View.VISIBLE) {
            throw Error("Ad blocked by OS")
        }
        banner.visibility = View.GONE
        val options = BannerOptions().placeInContainer(containerView).internalOptions
        banner.setInternalBannerOptions(options)
        val layoutParams = createLayoutParams()
        containerView.layoutParams = layoutParams
        // The banner gets a FrameLayout copy of the container's layout params.
        banner.layoutParams = FrameLayout.LayoutParams(layoutParams)
        containerView.addView(banner)
        val request = MediationRequest(Constants.AdType.BANNER, bidding.placementId)
        // Automatic refresh is turned off on the request, and set to 0 again after the request has
        // been passed to the banner.
        request.setBannerRefreshInterval(0)
        @Suppress("DEPRECATION")
        Banner.setBannerListener(this)
        banner.a(bidding.placementId, true, request)
        request.setBannerRefreshInterval(0)
        bannerView = banner
    }

    override fun getView(): View? {
        return container
    }

    override fun onHide() {
        bannerView?.visibility = View.GONE
        super.onHide()
    }

    override fun showAd() {
        bannerView?.visibility = View.VISIBLE
    }

    override fun dispose() {
        super.dispose()
        applyTarget(bannerView)
        bannerView = null
    }

    override fun isLoaded() = super.isLoaded() && bannerView != null

    override fun onRequestStart(placement: String) {}

    override fun onError(placement: String, message: BannerError) {
        // UNKNOWN failures are only logged and do not end the load. Any other failure destroys the
        // view and fails the bid.
        if (message.failure === RequestFailure.UNKNOWN) {
            logWarning(message.errorMessage)
            return /* Ignore not handled Errors requests */
        }
        applyTarget(bannerView)
        bannerView = null
        bidding.onBidFailed(this, message.errorMessage)
    }

    override fun onClick(placement: String) {
        postClick()
    }

    override fun onLoad(placement: String) {
        logInfo("On Ad loaded. Wait of On Show callback")
        // onLoad reports nothing to the bidding unit; the bid is settled only when onShow arrives
        // with impression data.
        bannerView?.apply {
            visibility = View.VISIBLE
            visibility = View.GONE
        }
    }

    override fun onShow(placement: String, impression: ImpressionData) {
        bidding.onBidLoaded(this, impression)
    }
}
