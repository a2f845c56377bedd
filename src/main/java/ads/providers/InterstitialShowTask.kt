package ads.providers

import android.app.Activity
import app.ads.core.AdsListener

/**
 * Shows AdMobProvider's loaded interstitial. With none, it waits for the load only when asked to
 * and the load has not failed; otherwise it reports adsClosed so the caller moves on.
 */
class InterstitialShowTask(
    private val listener: AdsListener?,
    private val activity: Activity,
    private val showWhenReady: Boolean
) : Runnable {
    override fun run() {
        val ad = AdMobProvider.interstitialAd
        if (ad != null) {
            ad.setFullScreenContentCallback(FullScreenCallback(listener))
            ad.show(activity)
        } else if (!showWhenReady || AdMobProvider.loadFailed) {
            AdMobProvider.showPending = false
            listener?.adsClosed()
        }
    }
}
