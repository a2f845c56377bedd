/*
 * Runnable that makes a banner container handle a size change.
 */
package com.cleversolutions.internal.mediation

import com.cleversolutions.internal.BannerViewImpl

class BannerHideTask(@JvmField val view: BannerViewImpl) : Runnable {

    override fun run() {
        view.handleSizeChange()
    }

}
