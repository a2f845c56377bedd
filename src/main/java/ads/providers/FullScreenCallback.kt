/*
 * Passes AdMob full-screen events on to an AdsListener and keeps AdMobProvider's shared
 * interstitial state up to date.
 */
package ads.providers

import app.ads.core.AdsListener
import com.google.android.gms.AdError
import com.google.android.gms.FullScreenContentCallback

class FullScreenCallback(
    private val listener: AdsListener?
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        listener?.adsClosed()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        super.onAdFailedToShowFullScreenContent(error)
        // The ad is dropped so that the next preload, which returns early while an ad is held, can
        // load another.
        AdMobProvider.interstitialAd = null
        listener?.adsClosed()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        AdMobProvider.interstitialAd = null
        // Cleared so that a later load does not show an ad again on its own.
        AdMobProvider.showPending = false
        listener?.adsOpened()
    }
}
