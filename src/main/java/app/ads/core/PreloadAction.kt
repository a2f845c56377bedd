/*
 * Deferred interstitial preload for the given ad unit id through AdsManager's provider; does
 * nothing if none is set.
 */
package app.ads.core

import android.app.Activity

class PreloadAction(
    private val activity: Activity,
    private val adUnitId: String?,
): () -> Unit {
    override fun invoke() {
        AdsManager.provider?.preload(activity, adUnitId)
    }
}
