/*
 * Shows InMobi banners both as a plain waterfall ad and as the agent of an InMobiBiddingUnit.
 * createBanner builds an InMobiBanner at the size set by sizeIndex and wraps it in a FrameLayout,
 * which getView returns. recover and preload reuse the stored banner or create one. The listener
 * sends fetch results to the bidding unit and load results to this agent's own callbacks.
 */
package com.cleversolutions.adapters.inmobi

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.MainThread
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.BannerAgent
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import shared.adapters.common.inmobi.handleInMobiLoadError

class InMobiBannerAgent(val placementId: Long, bidding: InMobiBiddingUnit?) : BannerAgent(true), InMobiBiddingUnit.BiddingAgent {

    val eventListener = BannerEventListener(bidding)
    var banner: InMobiBanner? = null
    var bannerContainer: FrameLayout? = null

    override fun recover() {
        val ad = banner ?: createBanner(getActivity()!!)
        // With a bidding unit, the fetched banner finishes loading through its preloadManager;
        // without one, a normal load on the current activity starts.
        if (eventListener.bidding != null) ad.preloadManager.load()
        else ad.load(getActivity()!!)
    }

    override fun loadAd() {
        postRecover()
    }

    override fun getView(): View? {
        return bannerContainer
    }

    @MainThread
    fun createBanner(activity: Activity): InMobiBanner {
        try {
            // Any earlier banner is destroyed first so only one is held; destroy errors are only
            // logged.
            banner?.destroy()
        } catch (e: Throwable) {
            logWarning("Destroy error: $e")
        }

        // sizeIndex 1 gives a leaderboard, 2 a medium rectangle, and any other value the standard
        // banner.
        val adSize = when (sizeIndex) {
            1 -> AdSize.LEADERBOARD
            2 -> AdSize.MEDIUM_RECTANGLE
            else -> AdSize.BANNER
        }
        val newBanner = InMobiBanner(activity, placementId)
        // With auto refresh and animation off, a new ad comes only from a load call made by this
        // agent.
        newBanner.setEnableAutoRefresh(false)
        newBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
        newBanner.setListener(eventListener)
        banner = newBanner
        val layoutParams = FrameLayout.LayoutParams(adSize.getWidth(activity), adSize.getHeight(activity))
        newBanner.layoutParams = layoutParams
        val container = FrameLayout(activity.applicationContext)
        // The container copies the banner's width and height as RelativeLayout params.
        container.layoutParams = RelativeLayout.LayoutParams(layoutParams)
        container.addView(newBanner)
        bannerContainer = container
        return newBanner
    }

    override fun preload(context: Context, bidding: InMobiBiddingUnit) {
        val ad = banner ?: createBanner(getActivity()!!)
        // This step only fetches the bid, which arrives through onAdFetchSuccessful; the load
        // itself happens later in recover.
        ad.preloadManager.preload()
    }

    override fun destroyTarget(target: Any) {
        if (target is InMobiBanner) target.destroy()
    }

    override fun dispose() {
        super.dispose()
        // The banner holds the activity: it is destroyed on the main thread, then dropped.
        applyTarget(banner)
        bannerContainer = null
        banner = null
    }

    inner class BannerEventListener(val bidding: InMobiBiddingUnit?) : BannerAdEventListener() {

        override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
            postLoaded()
        }

        override fun onAdFetchSuccessful(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
            // Fetch success sets the bid price, while load success above marks the agent loaded.
            bidding?.onBidLoaded(this@InMobiBannerAgent, adMetaInfo)
        }

        override fun onAdClicked(inMobiBanner: InMobiBanner, params: Map<Any, Any>) {
            postClick()
        }

        override fun onAdFetchFailed(inMobiBanner: InMobiBanner, status: InMobiAdRequestStatus) {
            // Fetch failure fails only the bid; load failure below goes through the shared InMobi
            // error handler.
            bidding?.onBidFailed(this@InMobiBannerAgent, status)
        }

        override fun onAdLoadFailed(inMobiBanner: InMobiBanner, status: InMobiAdRequestStatus) {
            handleInMobiLoadError(this@InMobiBannerAgent, status)
        }
    }
}
