package com.cleversolutions.ads

import android.app.Activity
import com.cleversolutions.basement.LinkedChain

/** A mediation manager for one CAS id. */
interface AdManager {
    val managerId: String

    /** Load listeners, walked from the head on each load result. */
    val onAdLoadEvent: LinkedChain<AdLoadCallback>

    /** The size that banner views of this manager take unless they set their own. */
    var bannerSize: AdSize

    fun isEnabled(type: AdType): Boolean

    fun isReady(type: AdType): Boolean

    /** Shows an interstitial; the result comes through [callback]. */
    fun show(activity: Activity, callback: AdCallback?)
}
