/*
 * Stands in for an AdManager that must do nothing: every type reports disabled and not ready. show
 * answers at once through onShowFailed.
 */
package com.cleversolutions.internal

import android.app.Activity
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdLoadCallback
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.basement.LinkedChain

/** The manager of a secondary process: it loads and shows nothing. */
class InactiveAdManager : AdManager {
    override val managerId = ""
    /**
     * Listeners can be added here, but nothing in this class ever fires them.
     */
    override val onAdLoadEvent = LinkedChain<AdLoadCallback>()
    override var bannerSize = AdSize.BANNER
    override fun isEnabled(type: AdType) = false
    override fun isReady(type: AdType) = false
    override fun show(activity: Activity, callback: AdCallback?) {
        callback?.onShowFailed("Ads are not shown in a secondary process")
    }
}
