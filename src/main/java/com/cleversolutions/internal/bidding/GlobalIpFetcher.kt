package com.cleversolutions.internal.bidding

import android.util.Log
import java.net.URL

object GlobalIpFetcher : Runnable {
    /**
     * The reply text is stored as the global IP; on failure globalIp keeps its previous value.
     */
    override fun run() {
        try {
            val ip = URL("http://whatismyip.akamai.com").readText()
            DeviceInfo.globalIp = ip
        } catch (error: Throwable) {
            val msg = "Catch ${"Call public API to find global IP"}:${error.javaClass.name}"
            Log.e("CAS", msg, error)
        }
    }
}
