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

    /** The object itself, for callers that write AdsManager.instance. */
    val instance get() = this

    // Runs the action now if a provider is set, otherwise queues it
    fun runWhenReady(p: () -> Unit) {
        if (provider != null)
            p()
        else
            pendingAction.add(p)
    }

}
