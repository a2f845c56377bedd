package app.ads.core

import android.app.Activity

/**
 * Holds the activity that ad providers are initialized with.
 */
open class ActivityHolder(@JvmField val activity: Activity)
