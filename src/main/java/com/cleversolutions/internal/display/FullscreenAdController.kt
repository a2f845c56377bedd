/*
 * Runs one fullscreen ad show. `show` makes the controller current and sets itself as the agent's
 * listener. The show then ends through one of two handlers. `onAgentError` schedules a retry for
 * the agent, disposes it and asks the request to show again. `onAdClosed` updates pacing times,
 * runs pending actions, and either reloads or reports the load state. The shared `currentAd`,
 * together with `finished`, lets each show end only once. `rewardSent` allows completion to be
 * dispatched at most once.
 */
package com.cleversolutions.internal.display

import android.app.Activity
import android.util.Log
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationRequest

class FullscreenAdController(
        controller: MediationRequest,
        listener: AdCallback?
) : BaseAdController(controller, listener) {

    companion object {
        /**
         * The controller whose ad is being shown. It is set in `show` and cleared by either ending
         * handler.
         */
        @JvmField
        var currentAd: FullscreenAdController? = null

        /** The network of the ad on screen, for the log. */
        val currentAdId: String? get() = currentAd?.agent?.net

        /**
         * Actions waiting for a fullscreen ad to close. Being a set, the same `Runnable` instance
         * is held only once.
         */
        @JvmField
        val pendingActions = hashSetOf<Runnable>()

        /**
         * Each action runs on its own: a throw is logged and the rest still run. The set is
         * emptied afterwards.
         */
        fun runPendingActions() {
            if (pendingActions.isNotEmpty()) {
                pendingActions.forEach {
                    try {
                        it.run()
                    } catch (e: Throwable) {
                        Log.e("CAS", "Catch Resume action after ad closes:", e)
                    }
                }
                pendingActions.clear()
            }
        }
    }

    private var agent: MediationAgent? = null
    private var rewardSent = false

    override fun onAgentError(agent: MediationAgent, error: String, delay: Long) {
        // Acts only for the current, unfinished show, so repeated or late errors are ignored.
        if (!finished && this === currentAd) {
            finished = true
            currentAd = null
            this.agent = null
            agent.listener = null
            agent.logError("Show failed: $error")
            if (error.isNotEmpty()) {
                trackEvent("Fail:$error", agent.getIdentifier())
            }
            // The delay comes from the caller: 60000 ms for an unavailable agent and 120000 ms
            // when `show` threw.
            agent.scheduleRetry(delay, 3)
            agent.disposeSafely()
            controller.notifyStatus(agent)
            controller.show(controller.activityRef.get() as? Activity, callback, false)
        }
    }

    override fun onAdClosed(agent: MediationAgent) {
        if (!finished && this === currentAd) {
            finished = true
            currentAd = null
            this.agent = null
            agent.listener = null
            agent.logInfo("Closed")
            trackEvent("Closed", agent.getIdentifier())
            // An Interstitial close resets the last impression time and dispatches completion
            // once. Other types push `nextAdTime` 30 seconds ahead, e.g. a close at t ms allows
            // the next ad from t + 30000.
            if (controller.type == AdType.Interstitial) {
                // Reset lastShown time for Interstitial
                AdapterRegistry.lastImpressionTime.set(System.currentTimeMillis())
                if (!rewardSent) {
                    rewardSent = true
                    dispatch(1, "")
                }
            } else {
                AdapterRegistry.nextAdTime = System.currentTimeMillis() + 30000L
            }
            runPendingActions()
            // With `cacheMode` 5 the request is set to load state 3 and listeners are told to load
            // again, with no automatic reload.
            if (AndroidAdsDefaults.mediationSettings.cacheMode == 5) {
                controller.loadState = 3
                controller.parent.onAdLoadEvent.toNotify {
                    onAdFailedToLoad(controller.type, "Impression done. Please use Load Ad again.")
                }
            } else {
                val bestBid = controller.biddingAgent.winningBid
                if (bestBid?.agent != null || controller.parent.testAdContent != null
                        || controller.waterfall.findReadyAgent() != null) {
                    // There is have avariable agent
                } else  {
                    // Reached only when there is no winning bid agent, no test content and no
                    // ready waterfall agent.
                    controller.loadState = 2
                    controller.parent.onAdLoadEvent.toNotify {
                        onAdFailedToLoad(controller.type, "Ads are loading")
                    }
                }
                // A new load starts only when `showState` is 0.
                if (controller.showState == 0) {
                    controller.loadAd()
                }
            }
            // The closed event goes out last, after the load state and pending actions are
            // handled.
            dispatch(2, "")
        }
    }

    override fun onAdCompleted(agent: MediationAgent) {
        // Completion is dispatched only for Rewarded ads and only once per show.
        if (!finished && !rewardSent && this === currentAd && controller.type == AdType.Rewarded) {
            rewardSent = true
            agent.logInfo("Completed")
            dispatch(1, "")
        }
    }

    /**
     * Marks the show finished and reports failure, without touching `currentAd` or the agent.
     */
    fun onShowError(error: String) {
        finished = true
        dispatch(3, error)
    }

    fun show(agent: MediationAgent) {
        try {
            // Set before the availability check, so the `this === currentAd` guard in
            // `onAgentError` passes on both failure paths below.
            currentAd = this
            if (agent.isAvailable()) {
                agent.logInfo("Try show")
                this.agent = agent
                agent.listener = this
                trackEvent("TryShow", agent.getIdentifier())
                System.currentTimeMillis()
                agent.saveLastShown()
            } else {
                onAgentError(agent, "Invalid cache", 60000L)
            }
        } catch (e: Throwable) {
            val message = e.message ?: e.javaClass.name
            onAgentError(agent, message, 120000L)
        }
    }
}
