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
    var blockConfig: Map<String, String>? = null
    var enabledFlag: Boolean? = null
    var internalLogger: LogSink? = null
    /**
     * Milliseconds; atomic so readers on other threads see whole updates.
     */
    val lastImpressionTime = AtomicLong(0L)

    @WorkerThread
    fun getAdapter(net: String): NetworkAdapter? {
        // If no adapter could be created, every lookup runs the whole load again.
        if (adapters.isEmpty()) {
            loadAdapters()
        }
        return adapters[net]
    }

    @WorkerThread
    fun loadAdapters() {
        if(adapters.isNotEmpty()) return

        // Space-separated names. Without a config, nothing is blocked.
        val blockList = blockConfig?.get("blockNets")?.split(' ')

        for (net in Mediation.getAllKnownNetworks()) {
            val result = try {
                if (blockList?.contains(net) == true) {
                    "Network in black list"
                } else {
                    // A null build flag means the net is not in this build; it is skipped with no
                    // status.
                    val netBuild = BuildConfig.getBuildAdapter(net) ?: continue
                    if (netBuild) {
                        val adapter = BuildConfig.createAdapter(net)
                        if (adapter != null) {
                            adapters[net] = adapter
                            continue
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

            // The status text is built but not written anywhere
            val status = "Create [$net]: $result"
        }
    }
}
