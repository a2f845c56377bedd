/*
 * Turns IronSource interstitial callbacks into updates of IronSourceAdManager's shared flags and
 * into calls on its current delegate. Failures go to analytics with the SDK error message. A close
 * and a failed show both clear the ready flag and end with adsClosed, so the caller learns the ad
 * is over either way. The ready callback also serves a show that was requested before the ad
 * loaded.
 */
package ads.providers

import android.util.Log
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.yandex.metrica.YandexMetrica

class IronSourceInterstitialListener : InterstitialListener {

  override fun onInterstitialAdShowFailed(error: IronSourceError?) {
    Log.e("!!!", "IRON SOURCE INTER FAILED = $error")
    IronSourceAdManager.interstitialReady = false
    // A failed show ends like a close, so the caller is not left waiting for adsClosed.
    IronSourceAdManager.delegate?.adsClosed()
    YandexMetrica.reportEvent("IRONSOURCE_INTER_SHOW_FAILED",
        mapOf("code" to error?.errorMessage))
  }

  override fun onInterstitialAdClosed() {
    IronSourceAdManager.interstitialReady = false
    Log.e("!!!", "ads closed");
    IronSourceAdManager.delegate?.adsClosed()
  }

  /**
   * A load failure leaves the ready flag unchanged; a pending show request hears adsClosed.
   */
  override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
    Log.e("!!!", "IRON SOURCE INTER LOAD FAILED = $error")
    YandexMetrica.reportEvent("IRONSOURCE_INTER_FAILED",
        mapOf("code" to error?.errorMessage))
    if (IronSourceAdManager.showWhenReady) IronSourceAdManager.delegate?.adsClosed()
  }

  override fun onInterstitialAdShowSucceeded() { }

  override fun onInterstitialAdReady() {
    IronSourceAdManager.interstitialReady = true
    IronSourceAdManager.delegate?.adsLoaded()
    // A show request made before the ad was ready is served now.
    if (IronSourceAdManager.showWhenReady) {
      // Cleared before showing, so a later ready callback does not show a second ad.
      IronSourceAdManager.showWhenReady = false
      IronSource.showInterstitial()
    }
  }

  override fun onInterstitialAdClicked() { }

  override fun onInterstitialAdOpened() {
    IronSourceAdManager.delegate?.adsOpened()
    Log.e("!!!", "Ads opened. Delegate = ${IronSourceAdManager.delegate}")
  }
}
