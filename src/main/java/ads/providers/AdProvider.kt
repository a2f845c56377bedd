package ads.providers

import android.app.Activity
import android.widget.FrameLayout
import app.ads.core.AdsListener

/**
 * Every implementation is a singleton, so all callers share one interstitial state.
 */
interface AdProvider {
    fun initialize(activity: Activity)
    fun clearShowPending()
    fun loadBanner(frameLayout: FrameLayout)
    fun preload(activity: Activity, adUnitId: String?)
    fun show(adListener: AdsListener?, activity: Activity, showWhenReady: Boolean)
}
