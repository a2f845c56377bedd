package ads.providers

import app.ads.core.AdListener2
import com.google.android.gms.AdError
import com.google.android.gms.FullScreenContentCallback

class FullScreenCallback(
    private val listener: AdListener2?
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        listener?.adsClosed()
    }

    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        super.onAdFailedToShowFullScreenContent(p0)
        // A failed show still drops the ad; adsClosed lets the caller continue.
        AdMobProvider.interstitialAd = null
        listener?.adsClosed()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        // A shown ad is spent; null lets preload fetch another, and the pending show is done.
        AdMobProvider.interstitialAd = null
        AdMobProvider.showPending = false
        listener?.adsOpened()
    }
}
