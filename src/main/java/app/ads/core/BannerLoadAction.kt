/*
 * Loads a banner into the layout through AdsManager's current provider; does nothing without one.
 */
package app.ads.core

import android.widget.FrameLayout

class BannerLoadAction(
    private val layout: FrameLayout
): () -> Unit {

    override fun invoke() {
        AdsManager.provider?.loadBanner(layout)
    }
}
