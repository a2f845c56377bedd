/*
 * Deferred show request that hands its listener, activity and flag to the provider AdsManager
 * holds when it runs; with no provider, the listener hears nothing.
 */
package app.ads.core

import android.app.Activity

class ShowAction(
    private val adListener: AdsListener?,
    private val activity: Activity,
    private val showWhenReady: Boolean
) : () -> Unit {
    override fun invoke() {
        AdsManager.provider?.show(adListener, activity, showWhenReady)
    }
}
