package com.cleversolutions.ads.mediation

import android.app.Activity
import android.app.Application
import android.content.Context

/** The application and its current activity. */
interface ContextService {
    val context: Context
    val application: Application
    val applicationContext: Context
    val currentActivity: Activity?

    /** The current activity; throws ActivityNotFoundException when there is none. */
    val activity: Activity
}
