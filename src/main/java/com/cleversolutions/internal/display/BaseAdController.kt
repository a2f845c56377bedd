/*
 * Shared base for ad display controllers. It holds the mediation request, the user callback and a
 * `finished` flag, and offers no-op agent hooks for subclasses to override. `dispatch` turns
 * numeric event codes into `AdCallback` calls. It runs them either on the main thread or inline,
 * depending on the `mainThreadCallbacks` setting.
 */
package com.cleversolutions.internal.display

import android.util.Log
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.InternalSettings
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationRequest
import java.util.Objects

abstract class BaseAdController(
        @JvmField val controller: MediationRequest,
        @JvmField var callback: AdCallback?
) {
    @JvmField
    var finished = false

    open fun onAgentError(agent: MediationAgent, error: String, delay: Long) {}

    open fun onAdClosed(agent: MediationAgent) {}

    open fun onAdCompleted(agent: MediationAgent) {}

    fun trackEvent(event: String, identifier: String) {
        if (AdapterRegistry.testMode != true) {
            // Throws `NullPointerException` when `mediationSettings` is null outside test mode.
            Objects.requireNonNull(AndroidAdsDefaults.mediationSettings)
        }
    }

    fun dispatch(event: Int, obj: Any) {
        // The callback is read once here, so a later reset to null does not stop an event already
        // posted to the main thread.
        val callback = callback ?: return
        if ((AndroidAdsDefaults.mediationSettings as InternalSettings).mainThreadCallbacks) {
            CallHandler.runOnMain {
                invokeCallback(callback, event, obj)
            }
        } else {
            invokeCallback(callback, event, obj)
        }
    }

    private fun invokeCallback(callback: AdCallback, event: Int, obj: Any?) {
        try {
            // Codes: 0 clicked, 1 complete, 2 closed, 3 show failed, 4 show failed then closed, 5
            // shown. Codes 3 and 4 need a `String` and 5 an `AdStatusHandler`. A mismatch throws
            // `ClassCastException`, which the catch below logs. Any other code does nothing.
            when (event) {
                0 -> callback.onClicked()
                1 -> callback.onComplete()
                2 -> callback.onClosed()
                3 -> callback.onShowFailed(obj as String)
                4 -> {
                    callback.onShowFailed(obj as String)
                    callback.onClosed()
                }
                5 -> callback.onShown(obj as AdStatusHandler)
            }
        } catch (e: Throwable) {
            // Exceptions from user callbacks are logged under "CAS" and never rethrown.
            Log.e("CAS", "Catch Callback: $event:", e)
        }
    }
}
