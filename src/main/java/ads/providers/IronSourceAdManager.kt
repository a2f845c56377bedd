/*
 * Runs IronSource interstitials and banners behind the AdProvider interface as one shared object.
 * Call initialize first: it starts the SDK for both ad units and installs the interstitial
 * listener. That listener writes interstitialReady and showWhenReady back into this object and
 * forwards events to delegate. preload requests an interstitial. show then does one of three
 * things: displays the ad, parks the request in showWhenReady until the ad is ready, or reports
 * the ad closed at once.
 */
package ads.providers

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import app.ads.core.AdsListener
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.integration.IntegrationHelper

object IronSourceAdManager : AdProvider, Application.ActivityLifecycleCallbacks {

  /**
   * Listener from the latest show call; later open, load and close events go to it, so each show
   * call replaces whoever hears them.
   */
  var delegate: AdsListener? = null
  /**
   * Set by the interstitial listener: true on ready, false after a close or a failed show.
   */
  var interstitialReady: Boolean = false
  var showWhenReady: Boolean = false

  override fun initialize(activity: Activity) {
    activity.application.registerActivityLifecycleCallbacks(this)
    IronSource.init(activity, "IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL)
    IronSource.init(activity, "IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER)
    IntegrationHelper.validateIntegration(activity)
    IronSource.setInterstitialListener(interstitialListener)
  }

  override fun clearShowPending() {
    showWhenReady = false
  }

  private val interstitialListener = IronSourceInterstitialListener()

  override fun preload(activity: Activity, adUnitId: String?) {
    IronSource.loadInterstitial()
  }

  override fun loadBanner(frameLayout: FrameLayout) {
    val context = frameLayout.context
    if (context !is Activity) return
    // Index 0 puts the banner first in the FrameLayout, so views already in the layout draw over
    // it.
    val banner: IronSourceBannerLayout = IronSource.createBanner(context, ISBannerSize.BANNER)
    frameLayout.addView(banner, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    banner.bannerListener = IronSourceBannerListener(frameLayout)
    IronSource.loadBanner(banner)
  }

  // Shows at once if an interstitial is loaded; otherwise waits for it or reports it closed.
  override fun show(
            listener: AdsListener?,
            activity: Activity,
    showWhenReady: Boolean
  ) {
    delegate = listener
    if (interstitialReady) IronSource.showInterstitial()
    else {
      if (showWhenReady) this.showWhenReady = showWhenReady
      else listener?.adsClosed()
    }
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }
  override fun onActivityStarted(activity: Activity) { }
  override fun onActivityResumed(activity: Activity) { }
  override fun onActivityPaused(activity: Activity) { }
  override fun onActivityStopped(activity: Activity) { }
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
  override fun onActivityDestroyed(activity: Activity) { }
}
