/*
 * Drives a MAX banner for an AppLovinBiddingUnit. loadAd builds a new MaxAdView in the format
 * chosen by sizeIndex and calls postRecover, and recover makes the view visible and starts its
 * load. The view's load callbacks report to both this agent and the unit. Expand and collapse
 * events toggle flagged, and dispose passes the view to applyTarget, whose destroyTarget destroys
 * it.
 */
package com.cleversolutions.adapters.applovin

import android.graphics.Color
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.cleversolutions.ads.mediation.BannerAgent

class AppLovinMaxBannerAgent(val unit: AppLovinBiddingUnit)
    : BannerAgent(true), MaxAdViewAdListener {

    var adView: MaxAdView? = null

    override fun recover() {
        val adView = adView!!
        adView.visibility = View.VISIBLE
        // If the OS keeps the view hidden after it is set visible, the thrown Error stops recovery
        // before adView.loadAd runs.
        if (adView.visibility != View.VISIBLE) {
            throw Error("Ad blocked by OS")
        }
        adView.loadAd()
    }

    override fun loadAd() {
        val activity = getActivity()
        // Index 1 gives LEADER and 2 gives MREC; every other index falls back to BANNER.
        val format = when (sizeIndex) {
            1 -> MaxAdFormat.LEADER
            2 -> MaxAdFormat.MREC
            else -> MaxAdFormat.BANNER
        }
        val adView = MaxAdView(unit.unitId, format, unit.getSdk(), activity)
        adView.setListener(this)
        adView.layoutParams = createLayoutParams()
        adView.setBackgroundColor(Color.TRANSPARENT)
        this.adView = adView
        postRecover()
    }

    override fun destroyTarget(target: Any) {
        super.destroyTarget(target)
        if (target is MaxAdView) target.destroy()
    }

    override fun dispose() {
        super.dispose()
        applyTarget(adView)
        adView = null
    }

    override fun getView() = adView

    override fun onAdClicked(maxAd: MaxAd?) {
        postClick()
    }

    override fun onAdExpanded(maxAd: MaxAd?) {
        flagged.set(true)
    }

    override fun onAdCollapsed(maxAd: MaxAd?) {
        flagged.set(false)
    }

    override fun onAdDisplayed(maxAd: MaxAd?) {
    }

    override fun onAdHidden(maxAd: MaxAd?) {
    }

    override fun onAdDisplayFailed(maxAd: MaxAd?, maxError: MaxError?) {
        postLoadFailed("${maxError?.code} : ${maxError?.message}")
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        // The failure goes to this agent and to the unit, and a null error counts as No Fill in
        // both.
        postLoadFailed(error?.message ?: "No Fill")
        unit.handleAdLoadFailed(this, error)
    }

    override fun onAdLoaded(ad: MaxAd?) {
        // Auto refresh is stopped so MAX does not reload the view by itself, and postLoaded is
        // posted before the unit builds its bid from this ad.
        adView?.stopAutoRefresh()
        postLoaded()
        unit.handleAdLoaded(this, ad)
    }
}
