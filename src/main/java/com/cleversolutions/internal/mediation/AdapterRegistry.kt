package com.cleversolutions.internal.mediation

import androidx.annotation.WorkerThread
import com.cleversolutions.adapters.BuildConfig
import com.cleversolutions.ads.Mediation
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.internal.LogSink
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Process-wide adapter registry, filled lazily on first lookup.
 */
object AdapterRegistry {

    val adapters: MutableMap<String, NetworkAdapter> = LinkedHashMap()
    val failedNets: MutableList<String> = ArrayList()
    var adapterStatus = ""

    /**
     * Extra settings by key: "blockNets" (space-separated names), "ProtVer", "demoMediation",
     * "reverseMediation", and the networks' own keys.
     */
    var metaData: MutableMap<String, String>? = null

    /**
     * Test ad mode: null until the first manager is made, which turns null into false. It gates
     * test content, demo settings and the RTB "test" flag.
     */
    var testMode: Boolean? = null
    var internalLogger: LogSink? = null
    var userID: String? = null

    /** Networks whose initialisation another network holds back. */
    val lockedNetworks: MutableSet<String> = mutableSetOf()

    /**
     * Milliseconds; atomic so readers on other threads see whole updates.
     */
    val lastImpressionTime = AtomicLong(0L)

    /** When the next rewarded ad may show, in ms; set 30 s after a rewarded ad closes. */
    var nextAdTime = 0L

    @WorkerThread
    fun getAdapter(net: String): NetworkAdapter? {
        // If no adapter could be created, every lookup runs the whole load again.
        if (adapters.isEmpty()) {
            loadAdapters()
        }
        return adapters[net]
    }

    /** The status of [net] after [loadAdapters]: null when loaded, else the reason it is not. */
    @WorkerThread
    fun loadStatus(net: String): String? {
        // Space-separated names. Without a config, nothing is blocked.
        val blockList = metaData?.get("blockNets")?.split(' ')
        return try {
            if (blockList?.contains(net) == true) {
                "Network in black list"
            } else {
                // A null build flag means the net has no adapter at all.
                val netBuild = BuildConfig.getBuildAdapter(net) ?: return "Unknown network"
                if (netBuild) {
                    val adapter = BuildConfig.createAdapter(net)
                    if (adapter != null) {
                        adapters[net] = adapter
                        return null
                    }
                    "Adapter Not Found"
                } else {
                    "SDK Not Found"
                }
            }
        } catch (e: NoClassDefFoundError) {
            // SDK Network not connected
            "SDK Not Found"
        } catch (e: ClassNotFoundException) {
            // Extra module not connected
            "Adapter Not Found"
        } catch (e: Throwable) {
            // Any other failure becomes its text, so one network cannot stop the loop.
            e.toString()
        }
    }

    @WorkerThread
    fun loadAdapters() {
        if (adapters.isNotEmpty()) return
        for (net in Mediation.getAllKnownNetworks()) {
            // The status is not kept: a net that is not loaded is simply absent from adapters.
            loadStatus(net)
        }
    }
}
