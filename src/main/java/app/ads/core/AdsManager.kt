package app.ads.core

import ads.providers.AdProvider

object AdsManager {

    var provider: AdProvider? = null
    /**
     * Actions queued by runWhenReady while provider is null, in call order.
     */
    var pendingAction = arrayListOf<() -> Unit>()

    // Runs the action now if a provider is set, otherwise queues it
    fun runWhenReady(p: () -> Unit) {
        if (provider != null)
            p()
        else
            pendingAction.add(p)
    }

}
