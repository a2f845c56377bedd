/*
 * Logs the Audience Network initialization result, its success flag and message, under the "!!!"
 * tag.
 */
package ads.providers

import android.util.Log
import com.facebook.ads.AudienceNetworkAds

object FacebookInitListener : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.i("!!!", "Audience Network initialized: ${result.isSuccess} ${result.message}")
    }
}
