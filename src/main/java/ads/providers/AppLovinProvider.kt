/*
 * Serves AppLovin banners and interstitials, and is itself the interstitial's load and display
 * listener. preload creates a fresh dialog and asks the ad service for the next interstitial.
 * adReceived marks the ad loaded and opens the dialog if a show is pending. adDisplayed clears
 * that mark and reports opened; adHidden reports closed. Every event goes to the listener from the
 * most recent show call.
 */
package ads.providers

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.ads.core.AdsListener
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkUtils
import com.yandex.metrica.YandexMetrica

object AppLovinProvider: AdProvider, AppLovinAdDisplayListener, AppLovinAdLoadListener {

    var dialog: AppLovinInterstitialAdDialog? = null
    var listener: AdsListener? = null
    /**
     * True from adReceived until adDisplayed; show uses it to choose between displaying now and
     * waiting.
     */
    var adLoaded = false
    var showPending = false

    class SdkInitListener: AppLovinSdk.SdkInitializationListener {
        override fun onSdkInitialized(config: AppLovinSdkConfiguration) {
            Log.e("!!!", "Sdk initialized")
        }
    }

    override fun initialize(activity: Activity) {
        AppLovinSdk.initializeSdk(activity, SdkInitListener())
    }

    override fun adDisplayed(ad: AppLovinAd) {
        adLoaded = false
        listener?.adsOpened()
    }

    override fun adHidden(ad: AppLovinAd) {
        listener?.adsClosed()
    }

    override fun adReceived(ad: AppLovinAd) {
        Log.e("!!!", "APP LOVIN INTER LOADED")
        adLoaded = true
        // This is where a show requested with showWhenReady before the load finished is carried
        // out.
        if (showPending) {
            dialog?.show()
        }
    }

    override fun clearShowPending() {
        showPending = false
    }

    override fun loadBanner(frameLayout: FrameLayout) {
        // Tablets get the leaderboard size; other devices get the standard banner.
        val adSize = if (AppLovinSdkUtils.isTablet(frameLayout.context))
            AppLovinAdSize.LEADER
        else
            AppLovinAdSize.BANNER
        val adView = AppLovinAdView(adSize, frameLayout.context)
        adView.id = ViewCompat.generateViewId()
        frameLayout.removeAllViews()
        frameLayout.addView(adView)
        adView.loadNextAd()
    }

    override fun preload(activity: Activity, adUnitId: String?) {
        Log.e("!!!", "Preload ad")
        val ldialog = AppLovinInterstitialAd.create(
            AppLovinSdk.getInstance(activity), activity)
        // Each preload replaces the dialog, so later show and adReceived calls use the newest one.
        dialog = ldialog
        ldialog!!.let {
            it.setAdDisplayListener(this)
            it.setAdLoadListener(this)
            // The ad is requested through the ad service with this object as its load listener,
            // which routes the result to adReceived or failedToReceiveAd.
            AppLovinSdk.getInstance(activity).adService.loadNextAd(
                AppLovinAdSize.INTERSTITIAL,
                this
            )
        }
    }

    override fun show(adListener: AdsListener?, activity: Activity, showWhenReady: Boolean) {
        listener = adListener
        // There are three cases. A loaded ad is shown at once. An unloaded ad with showWhenReady
        // is marked pending and shown from adReceived. Otherwise adsClosed is sent right away, so
        // the caller does not wait.
        if (adLoaded) {
            dialog?.show()
        }
        else if (showWhenReady)
            showPending = showWhenReady
        else
            adListener?.adsClosed()
    }

    /**
     * Logged and reported with its code; a show waiting for this load hears adsClosed.
     */
    override fun failedToReceiveAd(errorCode: Int) {
        Log.e("!!!", "APPLOVIN INTER FAILED = $errorCode")
        YandexMetrica.reportEvent(
            "APPLOVIN_ERROR",
            mapOf("code" to errorCode)
        )
        if (showPending) listener?.adsClosed()
    }
}
