/*
 * Receives IronSource banner events for one banner container. Only a load failure changes
 * anything: it hides the container on the UI thread and reports the SDK error message as an
 * analytics event. Every other callback only logs or does nothing.
 */
package ads.providers

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.applovin.sdk.AppLovinSdkUtils
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.yandex.metrica.YandexMetrica

class IronSourceBannerListener(private val layout: FrameLayout)  : BannerListener {
  override fun onBannerAdLeftApplication() {
    Log.e("!!!", "Third")
  }

  override fun onBannerAdLoadFailed(error: IronSourceError) {
  AppLovinSdkUtils.runOnUiThread({ layout.visibility = View.GONE })
    YandexMetrica.reportEvent("IRONSOURCE_BANNER_FAILED", mapOf("code" to error.errorMessage))
  }

  override fun onBannerAdLoaded() {
    Log.e("!!!", "Banner loaded")
  }

  override fun onBannerAdClicked() { }

  override fun onBannerAdScreenDismissed() {
    Log.e("!!!", "First")
  }

  override fun onBannerAdScreenPresented() {
    Log.e("!!!", "Second")
  }
}
