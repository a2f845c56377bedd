package ads.providers

import android.app.Activity
import android.widget.FrameLayout
import app.ads.core.AdListener2

/**
 * Both implementations are singletons, so all callers share one interstitial state.
 */
interface AdProvider {
    fun initialize2(activity: Activity)
    fun clearShowPending()
    fun loadBanner(frameLayout: FrameLayout)
    fun preload(activity: Activity, adUnitId: String?)
    fun show(adListener: AdListener2?, activity: Activity, showWhenReady: Boolean)
}
