package app.ads.core

import ads.providers.AdProvider

object AdsManager {

    @JvmField
    var provider: AdProvider? = null
    /**
     * Actions queued by runWhenReady while provider is null, in call order.
     */
    @JvmField
    var pendingAction = arrayListOf<() -> Unit>()

    // Runs the action now if a provider is set, otherwise queues it
    fun runWhenReady(action: () -> Unit) {
        if (provider != null)
            action()
        else
            pendingAction.add(action)
    }

}
