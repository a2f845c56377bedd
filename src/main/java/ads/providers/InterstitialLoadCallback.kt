/*
 * Handles the result of an AdMob interstitial load by writing it into AdMobProvider's shared
 * fields and notifying its current listener.
 */
package ads.providers

import android.app.Activity
import com.google.android.gms.InterstitialAd
import com.google.android.gms.LoadAdError
import com.google.android.gms.interstitial.InterstitialAdLoadCallback
import com.yandex.metrica.YandexMetrica

class InterstitialLoadCallback(private val activity: Activity) :
    InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        AdMobProvider.loadFailed = true
        // A failed load reports adsClosed, so a caller waiting on a show can go on; the error code
        // and message go to analytics.
        AdMobProvider.listener?.adsClosed()
        YandexMetrica.reportEvent(
            "inter_error", mapOf(
                "code" to error.code,
                "message" to error.message
            )
        )
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        super.onAdLoaded(ad)
        // Stored before the listener and the pending show run, so both see the loaded ad.
        AdMobProvider.interstitialAd = ad
        AdMobProvider.listener?.adsLoaded()
        if (AdMobProvider.showPending) {
            // Passing false clears showPending inside show. The activity used is the one captured
            // at preload time.
            AdMobProvider.show(
                AdMobProvider.listener, activity, false
            )
        }
    }
}
