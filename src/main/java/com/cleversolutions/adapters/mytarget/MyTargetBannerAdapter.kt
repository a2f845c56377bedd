/*
 * Wraps a myTarget banner view as a mediation banner agent. recover() tears down any previous
 * view, picks a fixed myTarget size from the requested height, sets targeting and starts a load,
 * either from a bid id or as a plain request. The view's listener callbacks are forwarded to the
 * agent's post methods, and dispose() passes the view to applyTarget before dropping the
 * reference. When the agent came from a bidder, the win notice is sent once a show is requested.
 */
package com.cleversolutions.adapters.mytarget

import android.view.View
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.internal.AdsSettings
import com.my.target.ads.MyTargetView
import com.my.target.common.models.IAdLoadingError

internal class MyTargetBannerAdapter(
    private val slotId: Int,
    private val bidder: MyTargetBidder?
) : BannerAgent(true), MyTargetView.MyTargetViewListener {

    private var bannerView: MyTargetView? = null

    override fun destroyTarget(target: Any) {
        // Only a MyTargetView is destroyed here; any other target goes to the base class alone.
        super.destroyTarget(target)
        (target as? MyTargetView)?.destroy()
    }

    override fun recover() {
        val context = AdsSettings.contextService.context
        try {
            // A failure while destroying the old view is only logged, so building the new view
            // still goes ahead.
            bannerView?.destroy()
        } catch (th: Throwable) {
            logError("Destroy view: $th")
        }
        // The thresholds pick the largest fixed size that fits. For example, height 250 gives
        // 300x250, 90 gives 728x90 and 60 gives 320x50. Anything under 50 reports a size error and
        // returns before a view is created.
        val size = when {
            adSize.height > 249 -> MyTargetView.AdSize.ADSIZE_300x250
            adSize.height > 89 -> MyTargetView.AdSize.ADSIZE_728x90
            adSize.height > 49 -> MyTargetView.AdSize.ADSIZE_320x50
            else -> {
                postSizeError()
                return
            }
        }
        val targetView = MyTargetView(context)
        targetView.slotId = slotId
        targetView.setAdSize(size)
        targetView.setRefreshAd(false)
        targetView.setMediationEnabled(false)
        targetView.listener = this
        targetView.layoutParams = createLayoutParams()
        targetView.customParams.apply {
            age = AndroidAdsDefaults.targeting.age
            // 1 = male, 2 = female, anything else is unspecified
            gender = when (AndroidAdsDefaults.targeting.gender) {
                1 -> 1
                2 -> 2
                else -> -1
            }
        }
        // The view is stored before the load starts, so getView() and dispose() refer to the view
        // whose callbacks arrive.
        bannerView = targetView
        val bidId = bidder?.bidId
        if (bidId != null) {
            logInfo("Load with bid: $bidId")
            targetView.loadFromBid(bidId)
        } else {
            targetView.load()
        }
    }

    override fun loadAd() {
        // A banner that is already loaded is reported again instead of building a new view;
        // otherwise postRecover takes over.
        if (isLoaded()) {
            postLoaded()
        } else {
            postRecover()
        }
    }

    override fun getView(): View? = bannerView

    override fun onShowRequested() {
        // notifyWinUrl clears its URL before sending, so repeated show requests send the win
        // notice at most once per auction.
        bidder?.notifyWinUrl()
    }

    override fun dispose() {
        super.dispose()
        applyTarget(bannerView)
        bannerView = null
    }

    override fun onLoad(targetView: MyTargetView) {
        postLoaded()
    }

    override fun onNoAd(reason: IAdLoadingError, targetView: MyTargetView) {
        postLoadFailed(reason.message)
    }

    override fun onShow(targetView: MyTargetView) {
        postShown()
    }

    override fun onClick(targetView: MyTargetView) {
        postClick()
    }
}
