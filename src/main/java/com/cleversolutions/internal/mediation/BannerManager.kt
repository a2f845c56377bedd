/*
 * Tracks one banner size and a queue of banner containers waiting for an ad, held as weak
 * references. loadBanner prunes the queue and checks the container's size and manager. It then
 * shows a ready agent at once, or queues the container and starts a load. When a load completes
 * (onRequestTimeout), the first matching queued container gets the ready agent, and showAd posts
 * another load if containers are still waiting. When a load fails, each matching queued container
 * gets either the test ad or an error, and stale entries are dropped.
 */
package com.cleversolutions.internal.mediation

import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.BannerViewImpl
import com.cleversolutions.internal.display.BannerAdController
import com.cleversolutions.internal.lastpagead.LastPageBannerAgent
import java.lang.ref.WeakReference
import java.util.LinkedList

class BannerManager(type: AdType, parent: MediationManager, waterfallData: IntArray, adSize: AdSize)
    : MediationRequest(type, parent, waterfallData, adSize) {

    var adSize: AdSize = adSize

    override val adTypeName: String
        get() = "Banner$adSize"

    /**
     * Weak references keep a discarded view from being held here. Cleared, mismatched or duplicate
     * entries are pruned by loadBanner, onLoadFailed and onRequestTimeout.
     */
    val bannerRefs = LinkedList<WeakReference<BannerViewImpl>>()

    /**
     * Moves the old request's waiting containers onto this one, then empties its queue.
     */
    override fun onRequestUpdated(old: MediationRequest) {
        if (old is BannerManager) {
            old.bannerRefs.forEach { refView ->
                refView.get()?.let {
                    // loadBanner on this manager checks each container against the new size and
                    // parent again before queuing it.
                    loadBanner(it)
                }

            }
            old.bannerRefs.clear()
        }
    }

    override fun onLoadFailed(error: String) {
        super.onLoadFailed(error)
        val testAd = parent.testAdContent
        val adError = AdError(3, error)
        // An explicit iterator lets stale entries (cleared view, other size or manager) be removed
        // during the walk. Matching containers stay queued after being notified.
        with(bannerRefs.iterator()) {
            forEach { refView ->
                val view = refView.get()
                if (view != null && view.size == adSize && view.manager == parent) {
                    if (testAd == null) {
                        view.notifyLoadFailed(adError)
                    } else {
                        val agent = LastPageBannerAgent(view.context, testAd, waterfall, view.size)
                        showAd(agent, view, false)
                    }
                } else remove()
            }
        }
    }

    override fun onRequestTimeout() {
        super.onRequestTimeout()
        // Show one ready banner and keep other for loading.
        var readyAgent: MediationAgent? = null
        // poll removes each reference as it is examined, so cleared or mismatched views are
        // discarded. Containers behind the first match remain queued for the next load.
        var pollRef = bannerRefs.poll()
        while (pollRef != null) {
            pollRef.get()?.let { view ->
                if (view.size == adSize && view.manager == parent) {
                    readyAgent = getReadyAd(true)
                    if (readyAgent != null) {
                        showAd(readyAgent as BannerAgent, view, true)
                        return
                    }
                    logWarning("Loaded invalid banner")
                    // Taken off the queue, so it asks again, as showAd does for a banner with no view.
                    view.loadAd()
                    return
                }
            }
            pollRef = bannerRefs.poll()
        }
        logInfo("Loaded but listener of Banner Container is not found")
    }

    override fun retryLoad() {
        if (bannerRefs.isNotEmpty()) {
            // Reloads only while some container is still waiting.
            loadAd()
        }
    }

    fun showAd(agent: BannerAgent, container: BannerViewImpl, continueQueue: Boolean) {
        // An agent without a view cannot be displayed, so the container requests again instead.
        if (agent.getView() == null) {
            agent.logError("Show failed: view is Null")
            container.loadAd()
            return
        }
        val controller = BannerAdController(agent, this, null)
        agent.listener = controller
        // The container is updated on the main thread. With continueQueue, the next load is posted
        // back to the worker so the remaining queued containers are served.
        CallHandler.runOnMain {
            try {
                container.onAdReady(controller)
                if (continueQueue && bannerRefs.isNotEmpty()) {
                    CallHandler.postWorker(::loadAd)
                }
            } catch (ex: Throwable) {
                logWarning("Show failed: $ex")
                container.loadAd()
            }
        }
    }

    @WorkerThread
    fun loadBanner(container: BannerViewImpl) {
        // Removes cleared references and any earlier entry for this same container, so it is
        // queued at most once. Live entries for other containers stay.
        with(bannerRefs.iterator()) {
            forEach { refView ->
                val view = refView.get()
                if (view != null && view != container) return@forEach
                remove()
            }
        }

        if (container.size != adSize) {
            logWarning("Try load not match ad size")
            return
        }
        if (container.manager != parent) {
            logWarning("Try load not match mediation manager")
            return
        }
        if (!parent.isEnabled(AdType.Banner)) {
            logWarning("Load Banner Ad canceled. Banner placement is disabled.")
            // The container stays queued, so a later retryLoad or onRequestUpdated can still reach
            // it.
            bannerRefs.add(WeakReference(container))
            container.notifyLoadFailed(AdError(1, "Banner placement is disabled"))
            return
        }

        // Try show if ready any ad
        val readyAgent = getReadyAd(true)
        if (readyAgent != null) {
            try {
                showAd(readyAgent as BannerAgent, container, false)
                return
            } catch (ex: Throwable) {
                // If the immediate show throws, the container falls through to being queued and a
                // normal load.
                logWarning("Banner impression error: $ex")
            }
        }

        bannerRefs.add(WeakReference(container))

        // Show last page ad if the container has no wrapper
        if (!container.hasWrapper()) {
            try {
                val testAd = parent.testAdContent
                if (testAd != null) {
                    val agent = LastPageBannerAgent(container.context, testAd, waterfall, container.size)
                    // continueQueue is true here because this container is already queued, unlike
                    // the direct show above.
                    showAd(agent, container, true)
                    return
                }
            } catch (ex: Throwable) {
                logWarning("Banner LastPage impression error: $ex")
            }
        }

        loadAd()
    }

}
