package com.google.android.gms.utils

/**
 * "Has data" state of remote config: listeners run once, when a fetch completes, then are dropped.
 */
class StateProvider {
    companion object {
        val onHasDataListener = ArrayList<() -> Any?>()

        fun hasData() {
            val listeners = ArrayList(onHasDataListener)
            onHasDataListener.clear()
            listeners.forEach { it() }
        }
    }
}
