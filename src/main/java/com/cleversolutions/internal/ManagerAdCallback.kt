package com.cleversolutions.internal

import com.cleversolutions.ads.AdCallback
import com.cleversolutions.internal.mediation.MediationManager
import java.lang.ref.WeakReference

/** The show callback taken by a manager, and whether its ad has closed. */
class ManagerAdCallback(manager: MediationManager, callback: AdCallback) : AdCallback by callback {
    val managerRef = WeakReference(manager)
    var closed = false

    companion object {
        var current: ManagerAdCallback? = null
    }
}
