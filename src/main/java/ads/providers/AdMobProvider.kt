/*
 * Shows AdMob banners and interstitials through one shared object, so every caller works with the
 * same interstitial, listener and flags. preload starts a load whose callback stores the ad in
 * interstitialAd and, if showPending is set, calls show again. FullScreenCallback clears
 * interstitialAd and showPending once the ad opens, which lets the next preload load a new ad.
 */
package ads.providers

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import app.ads.core.AdsListener
import com.alrolix.mastercleanerpro.R
import com.google.android.gms.AdRequest
import com.google.android.gms.AdView
import com.google.android.gms.InterstitialAd
import com.google.android.gms.MobileAds
import com.google.android.gms.ads.AdSize

object AdMobProvider: AdProvider {

    val adRequest = AdRequest.Builder().build()
    var interstitialAd: InterstitialAd? = null
    /**
     * Set from showWhenReady by each show call; cleared by clearShowPending or when an ad is
     * displayed.
     */
    var showPending = false
    var loadFailed = false
    var listener: AdsListener? = null

    override fun initialize(activity: Activity) {
        MobileAds.initialize(activity, activity.getString(R.string.ad_mob_id))
    }

    override fun clearShowPending() {
        showPending = false
    }

    override fun loadBanner(frameLayout: FrameLayout) {
        val adView = AdView(frameLayout.context)
        adView.setAdSize(AdSize.SMART_BANNER)
        adView.setAdUnitId(frameLayout.context.getString(R.string.admob_banner_id))
        adView.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
        frameLayout.removeAllViews()
        frameLayout.addView(adView)
    }

    override fun preload(activity: Activity, adUnitId: String?) {
        // Reset before the early returns, so even a skipped preload (null id or an ad already
        // held) detaches the previous listener.
        listener = null
        loadFailed = false
        if (adUnitId == null)
            return
        // Only one interstitial is held at a time; it must be shown or fail before another load
        // starts.
        if (interstitialAd != null)
            return

        InterstitialAd.load(
            activity, adUnitId, adRequest, InterstitialLoadCallback(activity)
        )
    }

    override fun show(adListener: AdsListener?, activity: Activity, showWhenReady: Boolean) {
        showPending = showWhenReady
        listener = adListener

        // The show work is posted to the main looper, so it runs on the UI thread after this call
        // returns.
        Handler(Looper.getMainLooper()).post(InterstitialShowTask(adListener, activity, showWhenReady))
    }
}
