/*
 * Runs Audience Network interstitials and banners behind the AdProvider interface. initialize()
 * starts the SDK once, preload() replaces the single held interstitial, and show() displays it
 * only if it has loaded. The interstitial listener forwards load, display and dismiss events to
 * the listener stored by the latest show() call.
 */
package ads.providers

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import app.ads.core.AdsListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.yandex.metrica.YandexMetrica

object FacebookAdProvider : AdProvider {

    private var interstitialAd: InterstitialAd? = null
    /**
     * Set by every show() call before the loaded check, and read by the interstitial listener.
     */
    private var listener: AdsListener? = null

    private class FacebookInterstitialListener : InterstitialAdListener {
        override fun onAdLoaded(ad: Ad?) {
            listener?.adsLoaded()
        }

        override fun onAdClicked(ad: Ad?) {
        }

        /**
         * Errors are logged and sent to analytics, then reported as adsLoaded(), the same signal a
         * successful load gives.
         */
        override fun onError(ad: Ad?, adError: AdError?) {
            Log.e("!!!", "Facebook error = ${adError?.errorMessage}")

            YandexMetrica.reportEvent("Facebook_ads_inter_error", mapOf(
                "code" to adError?.errorCode,
                "message" to adError?.errorMessage
            ))

            listener?.adsLoaded()
        }

        override fun onLoggingImpression(ad: Ad?) {

        }

        override fun onInterstitialDismissed(ad: Ad?) {
            listener?.adsClosed()
        }

        override fun onInterstitialDisplayed(ad: Ad?) {
            listener?.adsOpened()
        }

    }

    //
    // Banner
    //

    private class FacebookBannerListener : AdListener {
        override fun onError(ad: Ad?, adError: AdError?) {
            Log.e("!!!", "Facebook banner error = ${adError?.errorMessage}")

            YandexMetrica.reportEvent("Facebook_ads_banner_error", mapOf(
                "code" to adError?.errorCode,
                "message" to adError?.errorMessage
            ))
        }

        override fun onAdLoaded(ad: Ad?) {
        }

        override fun onAdClicked(ad: Ad?) {
        }

        override fun onLoggingImpression(ad: Ad?) {
        }

    }

    override fun initialize(activity: Activity) {
        // Setup is skipped when the SDK is already initialized, so repeated calls do not build a
        // second init.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds
                .buildInitSettings(activity)
                .withInitListener(FacebookInitListener)
                .initialize()
        }
    }

    override fun loadBanner(frameLayout: FrameLayout) {
        // Old banners are destroyed and cleared so the frame holds only the new banner.
        for (i in 0 until frameLayout.childCount) (frameLayout.getChildAt(i) as? AdView)?.destroy()
        frameLayout.removeAllViews()
        val bannerAd = AdView(frameLayout.context, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50).also {
            frameLayout.addView(it)
            it.loadAd(it.buildLoadAdConfig().withAdListener(FacebookBannerListener()).build());
        }
    }

    override fun preload(activity: Activity, adUnitId: String?) {
        // The previous interstitial is destroyed before a new one replaces it, so only one is held
        // at a time.
        interstitialAd?.destroy()

        interstitialAd = InterstitialAd(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID").also {
            it.loadAd(it.buildLoadAdConfig().withAdListener(FacebookInterstitialListener()).build())
        }
    }

    override fun show(listener: AdsListener?, activity: Activity, showWhenReady: Boolean) {
        this.listener = listener
        // A missing interstitial, or one that has not finished loading, ends as adsClosed() on the
        // given listener.
        interstitialAd?.let {
            if (it.isAdLoaded) {
                it.show()
            } else {
                listener?.adsClosed()
            }
        } ?: run { listener?.adsClosed() }
    }

    override fun clearShowPending() {

    }

}
