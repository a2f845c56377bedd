package com.cleversolutions.internal

import android.os.Bundle
import com.cleversolutions.basement.InstanceHolder

/** Internal analytics, set in InstanceHolder.instance when present. */
interface InternalAnalytics : InstanceHolder.Instance {
    fun logEvent(name: String, params: Bundle)
}
