package com.cleversolutions.internal

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.mediation.ContextService
import com.cleversolutions.internal.mediation.MediationManager
import java.lang.ref.WeakReference

/**
 * Process-wide state of the SDK: the managers by id, the context service, and the current
 * activity as the activity lifecycle callbacks (registered once by the first manager) track it.
 */
object AdsSettings : Application.ActivityLifecycleCallbacks {

    /** Managers by CAS id, held weakly. */
    val managers = HashMap<String, WeakReference<MediationManager>>()

    /** The last manager built; banner views without their own manager use it. */
    var mediationManager: AdManager? = null

    /** Null until the first manager is built. */
    var service: ContextService? = null

    /** The application context; set once the lifecycle callbacks are registered. */
    var appContext: Context? = null

    val contextService: ContextService
        get() = service ?: throw IllegalStateException("CAS is not initialized")

    val context: Context
        get() = appContext ?: contextService.context

    private var activityRef = WeakReference<Activity>(null)

    val activity: Activity?
        get() = activityRef.get()

    /** True between the current activity's pause and the next resume. */
    var isPaused = false

    /** While set, worker tasks that need settings are queued in [pendingTasks]. */
    var isLoading = false
    val pendingTasks: MutableCollection<Runnable> = ArrayList()

    /** While set, banners neither refresh nor rebuild. */
    var isBlocked = false

    fun getActivityContext(): Context? = activity

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
        isPaused = false
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity === this.activity) isPaused = true
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity === this.activity) activityRef.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

/** The [ContextService] of the app: its application and the activity [AdsSettings] tracks. */
class AppContextService(override val application: Application) : ContextService {
    override val context: Context get() = application
    override val applicationContext: Context get() = application
    override val currentActivity: Activity? get() = AdsSettings.activity
    override val activity: Activity
        get() = currentActivity ?: throw ActivityNotFoundException("No current activity")
}
