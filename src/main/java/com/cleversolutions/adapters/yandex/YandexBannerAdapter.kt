/*
 * Loads one Yandex banner view and reports its events to the BannerAgent base through postLoaded,
 * postLoadFailed and postClick. recover destroys any previous view, builds a new one, and picks
 * the block ID: a demo block chosen by sizeIndex in demo mode, otherwise placement. It then sets
 * the size, attaches this adapter as listener, and starts a request carrying the shared targeting.
 * bannerView holds the only live view, which getView returns and dispose hands to applyTarget.
 */
package com.cleversolutions.adapters.yandex

import android.view.View
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.internal.AdsSettings
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError

/**
 * Yandex - Banner format ad
 */
internal class YandexBannerAdapter(val placement: String) : BannerAgent(true), BannerAdEventListener {

    private var bannerView: BannerAdView? = null

    override fun destroyTarget(target: Any) {
        super.destroyTarget(target)
        if (target is BannerAdView) {
            target.setBannerAdEventListener(null)
            target.destroy()
        }
    }

    override fun recover() {
        bannerView?.let {
            try {
                // The listener is cleared before destroy so the old view stops calling this agent;
                // a failed destroy is only logged and the replacement still goes ahead.
                it.setBannerAdEventListener(null)
                it.destroy()
            } catch (t: Throwable) {
                logError("Destroy view: $t")
            }
        }
        bannerView = null
        val view = BannerAdView(AdsSettings.contextService.context)
        view.visibility = View.VISIBLE
        // If the OS keeps the view from becoming visible, this throws before the view is stored,
        // so bannerView stays null.
        if (view.visibility != View.VISIBLE) throw Error("Ad blocked by OS")
        bannerView = view
        view.setBlockId(
            if (isDemoMode()) when (sizeIndex) {
                1 -> "R-M-DEMO-728x90"
                2 -> "R-M-DEMO-300x250"
                else -> "R-M-DEMO-320x50"
            } else placement
        )
        val requestSize = adSize
        // A full-width request gets a flexible size with the requested width and height; any other
        // request gets a fixed AdSize.
        when (requestSize.isFullWidth) {
            true -> view.setAdSize(
                AdSize.flexibleSize(
                    requestSize.width,
                    requestSize.height
                )
            )
            else -> view.setAdSize(
                AdSize(
                    requestSize.width,
                    requestSize.height
                )
            )
        }
        view.setBannerAdEventListener(this)
        view.layoutParams = createLayoutParams()

        val builder = AdRequest.Builder()
        val targeting = AndroidAdsDefaults.targeting
        // Age is sent only when positive, and gender only for codes 1 or 2, so defaults leave the
        // request untargeted.
        if (targeting.age > 0) builder.setAge(targeting.age.toString())
        // Gender codes: 1 - male, 2 - female
        if (targeting.gender == 2) builder.setGender("female") else if (targeting.gender == 1) builder.setGender(
            "male"
        )
        targeting.location?.let { builder.setLocation(it) }
        view.loadAd(builder.build())
    }

    override fun loadAd() {
        postRecover()
    }

    override fun getView() = bannerView

    override fun dispose() {
        super.dispose()
        // destroyTarget is the override that detaches and destroys a BannerAdView target.
        applyTarget(bannerView)
        bannerView = null
    }

    override fun onAdLoaded() = postLoaded()

    /**
     * A null error description is reported as "No fill".
     */
    override fun onAdFailedToLoad(error: AdRequestError) = postLoadFailed(error.description ?: "No fill")

    override fun onAdClicked() = postClick()
}
