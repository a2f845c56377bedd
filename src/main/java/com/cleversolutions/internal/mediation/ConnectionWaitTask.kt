/*
 * Polls the worker handler every 10 s until CallHandler is ready, then asks the manager to update
 * its settings, keeping each pending poll in initTimer.
 */
package com.cleversolutions.internal.mediation

import com.cleversolutions.basement.CallHandler

class ConnectionWaitTask(val manager: MediationManager) : Runnable {

    override fun run() {
        if (CallHandler.isReady()) {
            manager.updateSettings(null)
        } else {
            manager.initTimer = CallHandler.postWorkerDelayed(
                10_000,
                ConnectionWaitTask(manager)
            )
        }
    }
}
