package com.cleversolutions.internal.bidding

import android.util.Log
import java.net.URL

object GlobalIpFetcher : Runnable {
    /** The public API that answers with the caller's IP; tests point it at a local one. */
    var address = "http://whatismyip.akamai.com"

    /**
     * The reply text is stored as the global IP; on failure globalIp keeps its previous value.
     */
    override fun run() {
        try {
            DeviceInfo.globalIp = URL(address).readText()
        } catch (error: Throwable) {
            Log.e("CAS", "Catch Call public API to find global IP:${error.javaClass.name}", error)
        }
    }
}
