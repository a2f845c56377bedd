package com.cleversolutions.internal

import android.net.ConnectivityManager

/** Whether requests may go out now; CallHandler.isReady() reads it. */
abstract class AdState {
    abstract val isReady: Boolean
}

/** Ready while the device has a connected network. */
class ConnectivityAdState(private val manager: ConnectivityManager) : AdState() {
    override val isReady: Boolean
        get() = try {
            manager.activeNetworkInfo?.isConnected == true
        } catch (e: Throwable) {
            true
        }
}

/** Used when the connectivity service can't be had: with no way to tell, requests are let through. */
class NoNetworkAdState(val reason: String?) : AdState() {
    override val isReady: Boolean get() = true
}
