/*
 * Loads AppLovin banner ads through the AppLovin ad service and renders each received ad into one
 * AppLovinAdView. That view is built on the first successful receive and reused until a failure or
 * dispose drops it. loadAd asks by zone when zoneId is non-empty, else by the size from getAdSize.
 * The SDK then calls back adReceived or failedToReceiveAd on this object, which is also the click
 * listener.
 */
package com.cleversolutions.adapters.applovin

import android.view.View
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.cleversolutions.ads.mediation.BannerAgent
import shared.ads.util.errors.handleAppLovinLoadError

class AppLovinBannerAgent(
    val zoneId: String,
    val sdk: AppLovinSdk
) : BannerAgent(true), AppLovinAdClickListener, AppLovinAdLoadListener {

    var adView: AppLovinAdView? = null

    override fun failedToReceiveAd(errorCode: Int) {
        handleAppLovinLoadError(this, errorCode)
    }

    override fun loadAd() {
        if (zoneId.isEmpty()) {
            sdk.adService.loadNextAd(getAdSize(), this)
        } else {
            sdk.adService.loadNextAdForZoneId(zoneId, this)
        }
    }

    override fun adReceived(ad: AppLovinAd?) {
        if (ad == null) {
            postLoadFailed("Ad lost view")
            return
        }
        try {
            // The return inside also is non-local: a view the OS keeps hidden ends adReceived
            // right after the failure is posted, skipping renderAd and postLoaded. The view is
            // stored before that check so postLoadFailed can hand it to applyTarget.
            val adView = adView ?: AppLovinAdView(sdk, getAdSize(), context).also {
                it.setAdClickListener(this)
                it.layoutParams = createLayoutParams()
                adView = it
                it.visibility = View.VISIBLE
                if (it.visibility != View.VISIBLE) {
                    postLoadFailed("Ad blocked by OS", 360f)
                    return
                }
            }
            adView.renderAd(ad)
            postLoaded()
        } catch (error: Throwable) {
            postLoadFailed(error.toString())
        }
    }

    override fun showAd() {
        adView!!.resume()
    }

    /**
     * Clearing adView after passing it to applyTarget makes the next adReceived build a new view
     * instead of reusing the failed one.
     */
    override fun postLoadFailed(error: String, retryIn: Float) {
        applyTarget(adView)
        adView = null
        super.postLoadFailed(error, retryIn)
    }

    override fun destroyTarget(target: Any) {
        super.destroyTarget(target)
        if (target is AppLovinAdView) target.destroy()
    }

    override fun dispose() {
        super.dispose()
        applyTarget(adView)
        adView = null
    }

    override fun getView() = adView

    override fun adClicked(ad: AppLovinAd?) {
        postClick()
    }

    override fun onHide() {
        adView?.pause()
        super.onHide()
    }

    /**
     * Index 0 gives BANNER and 1 gives LEADER. Any other index throws, which adReceived catches as
     * a load failure but loadAd lets propagate when zoneId is empty.
     */
    fun getAdSize() = when (sizeIndex) {
        0 -> AppLovinAdSize.BANNER
        1 -> AppLovinAdSize.LEADER
        else -> throw Exception("Wrong size")
    }
}
