/*
 * Links a banner agent to its container view and user callback on the main thread. `detachFrom`
 * hides the agent and takes its view out of the container. `notifyClosed` forwards closing to the
 * callback. `destroy` drops every listener link and disposes the agent. Each agent or callback
 * call is wrapped so a throw is logged through the agent rather than propagated.
 */
package com.cleversolutions.internal.display

import android.view.View
import androidx.annotation.MainThread
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.internal.BannerViewImpl
import com.cleversolutions.internal.mediation.MediationRequest

class BannerAdController(
        val agent: BannerAgent, controller: MediationRequest, listener: AdCallback?
) : BaseAdController(controller, listener) {

    @MainThread
    fun detachFrom(container: BannerViewImpl) {
        try {
            agent.onHide()
            agent.getView()?.visibility = View.GONE
        } catch (e: Throwable) {
            agent.logError("Exception on pause: $e")
        }
        // A separate `try`, so removing the view is still attempted even when hiding threw.
        try {
            container.removeView(agent.getView())
        } catch (e: Throwable) {
            agent.logError("Remove all View from container: $e")
        }
    }

    @MainThread
    fun notifyClosed() {
        try {
            callback?.onClosed()
        } catch (e: Throwable) {
            agent.logError("On banner closed: $e")
        }
    }

    @MainThread
    fun destroy() {
        // The links are cleared before `dispose`, so they are gone even if disposing throws.
        callback = null
        finished = true
        agent.callback = null
        agent.listener = null
        try {
            agent.dispose()
        } catch (e: Throwable) {
            agent.logError("Exception on destroy: $e")
        }
    }
}
