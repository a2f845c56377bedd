/*
 * Builds one ad type's request from the manager's provider settings and then runs loading and
 * showing for it. The constructor splits the providers chosen by waterfallData into bid requests,
 * for networks whose adapter returns bid data, and waterfall items for the rest, so a bidding
 * network is kept out of the waterfall. loadAd goes through startBidding: waterfall levels run
 * first, bidding follows with the best ready waterfall price as its floor, and resumeBidding runs
 * the waterfall again above the bid price. getReadyAd picks whichever ready source pays more, and
 * show passes it to FullscreenAdController after its guards. Load results reach listeners through
 * parent.onAdLoadEvent, and in every cache mode except 5 a failed load schedules a reload.
 */
package com.cleversolutions.internal.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.basement.CancellableTask
import com.cleversolutions.basement.InstanceHolder
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.InternalAnalytics
import com.cleversolutions.internal.bidding.BiddingManager
import com.cleversolutions.internal.display.FullscreenAdController
import com.cleversolutions.internal.waterfall.WaterfallRequest
import com.cleversolutions.internal.lastpagead.LastPageAgent
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

/**
 * waterfallData holds indexes into the manager's settings.providers, and bannerSize is passed only
 * to the adapters' bidding setup.
 */
open class MediationRequest(
    val type: AdType,
    val parent: MediationManager,
    waterfallData: IntArray,
    bannerSize: AdSize?
) {

    @JvmField
    val waterfall: WaterfallRequest

    val biddingAgent: BiddingManager

    /**
     * Kept weak so a finished activity can be collected while this request lives on.
     */
    var activityRef: WeakReference<Context> = WeakReference(null)

    /**
     * The reload that is waiting to run; there is at most one, because each new one cancels the
     * previous one.
     */
    var retryTask: CancellableTask? = null

    var showState = 0 // 1 - Waterfall, 2 - Bidding, 3 - Waterfall after Bidding, 5 - Pending initialization

    var loadState = 0 // 1 - Loaded success, 2 - Load failed

    /**
     * The bidding pass must come first, because the waterfall pass uses the finished bidding list
     * to leave bidding networks out.
     */
    init {
        val biddingList = ArrayList<BidRequest>()
        val settings = parent.settings
        val settingsItems = settings.providers
        val actual = settings.actual
        // When the settings are not actual, both lists stay empty, and loadAd then puts the
        // request into the pending state 5.
        if (actual) {
            for (id in waterfallData) {
                if (id < settingsItems.size) {
                    val config = settingsItems[id] ?: continue
                    // Each network gets one bid request, and later ids for the same network are
                    // skipped; AppLovin is also skipped once a MAX bid request exists.
                    if (containsNet(biddingList, config.net)) continue
                    val adapter = AdapterRegistry.getAdapter(config.net) ?: continue
                    val error = adapter.getVerifyError()
                    if (error.isNotEmpty()) {
                        adapter.warning("Verification failed: $error")
                        continue
                    }
                    try {
                        // A null result means the adapter makes no bid for this ad type, so the
                        // network can still go into the waterfall below.
                        val biddingData = adapter.initBidding(
                            type.biddingType,
                            config,
                            bannerSize
                        )
                        if (biddingData != null) {
                            biddingList.add(biddingData)
                        }
                    } catch (e: NotImplementedError) {
                        // A network without bidding support is only logged, and the loop goes on
                        // to the next id.
                        logInfo("[${config.net}] Bidding not implemented")
                    } catch (e: Throwable) {
                        Log.e(
                            "CAS",
                            "${type.name}\t[${config.net}] $e"
                        )
                    }
                }
            }
        }
        biddingAgent = BiddingManager(type, this, biddingList)
        // The BiddingManager itself serves as the comparator for ordering its bid items.
        biddingAgent.bidItems.sortWith(biddingAgent)
        logInfo("Init Bidding ${biddingList.size} networks")

        // Create waterfall items for this keys
        var maxLevel = 0
        // Starts above any level, so the lowest level present is found; 0 with no items.
        var minLevel = Int.MAX_VALUE
        // The network of the last item added, used to detect the same network twice in a row.
        var lastAgent: String? = null
        val waterfallItems = ArrayList<MediationInfoData>()
        if (actual) {
            for (i in waterfallData) {
                try {
                    if (i > settingsItems.size - 1) continue
                    val config = settingsItems[i] ?: continue
                    val adapter = AdapterRegistry.getAdapter(config.net) ?: continue
                    // The flag is true for waterfalls of fewer than 8 ids, the same limit that
                    // later collapses the levels to one.
                    val verifyError = adapter.getVerifyError(waterfallData.size < 8)
                    if (verifyError.isNotEmpty()) {
                        adapter.warning("Verification failed: $verifyError")
                    } else if (lastAgent == config.net && config.net != "PSVTarget" && config.net != "SuperAwesome") {
                        // Skipping network with repeat in a row if not PSV or SA
                        val last = waterfallItems.last()
                        logInfo("Skipping a repetition of the same net in a row in a waterfall: ${last.identifier}")
                        waterfallItems[waterfallItems.lastIndex] = config
                        if (last.lvl > config.lvl) {
                            config.lvl = last.lvl
                        }

                    } else if (!containsNet(biddingList, config.net)) {
                        maxLevel = max(maxLevel, config.lvl)
                        minLevel = min(minLevel, config.lvl)
                        waterfallItems += config
                        lastAgent = config.net
                    }
                } catch (e: Throwable) {
                    // A failure on one item is logged and does not stop the other items.
                    Log.e("CAS", "Catch :" + e.javaClass.name, e)
                }
            }
        }
        if (waterfallItems.isEmpty()) minLevel = 0
        // A short waterfall is run as a single level: with 5 ids at levels 1 to 3, both maxLevel
        // and minLevel end up as 1.
        if (waterfallData.size < 8) {
            maxLevel = minLevel
        }
        waterfall = WaterfallRequest(type, this, waterfallItems, maxLevel, minLevel)
        logInfo("Init Waterfall ${waterfallItems.size} networks")
    }


    /**
     * Bidding competes only while showState is 0. A winning bid is used when no waterfall agent is
     * ready or the bid pays more, for example a 1.5 bid against a 1.2 agent. The winning bid is
     * then cleared and reset, so it cannot be shown twice. When offline and the bidding ad is not
     * allowed, or there is no winner, the waterfall agent is returned.
     */
    fun getReadyAd(readyListUpdated: Boolean): MediationAgent? {
        var waterfallAgent = waterfall.findReadyAgent()
        if (showState == 0) {
            val activePrice = biddingAgent.getBidPrice()
            if (waterfallAgent == null || waterfallAgent.price < activePrice) {
                val winningBid = biddingAgent.winningBid
                var biddingAd: MediationAgent? = null
                if (winningBid != null) {
                    biddingAd = winningBid.agent
                    if (biddingAd != null) {
                        if (!CallHandler.isReady() && !biddingAd.isAllowed()) {
                            biddingAd.logInfo("Ready but show are not allowed without network connection")
                            biddingAd = null
                        } else {
                            biddingAgent.winningBid = null
                            winningBid.reset()
                            winningBid.agent = null
                        }
                    }
                }
                if (biddingAd != null) {
                    return biddingAd
                }
            }
        }
        // show passes false here, so only callers that refresh the ready list free the agent's
        // data item.
        if (waterfallAgent != null && readyListUpdated) waterfall.tryFreeDataItem(waterfallAgent)
        return waterfallAgent
    }

    /**
     * Returns an empty string when showing may go ahead, otherwise the first failing check in this
     * order. When test ad content exists, the "not cached" check never fails.
     */
    fun checkShowError(forSetShowListeners: Boolean, showInterval: Boolean): String = when {
        !parent.isEnabled(type) -> "Manager is disabled!"
        parent.testAdContent == null && (biddingAgent.winningBid?.agent
            ?.isLoaded() != true && waterfall.findReadyAgent() == null) ->
            "Ad not cached"
        forSetShowListeners && loadState == 3
                && AndroidAdsDefaults.mediationSettings.cacheMode == 5 ->
            "Before showing, you need to load ads. Else you can use one of the automatic cache mode."
        showInterval && isImpressionIntervalActive() ->
            "The interval between impressions Ad has not yet passed."
        else -> ""
    }

    /**
     * When no waterfall levels are left, bidding starts with the ready waterfall agent's price as
     * its floor, or 0.0 when no agent is ready.
     */
    fun startBidding() {
        if (waterfall.hasMoreLevels()) {
            showState = 1
            waterfall.startRequest()
        } else {
            showState = 2
            val waterfallAgent = waterfall.findReadyAgent()
            val floor = waterfallAgent?.price ?: 0.0
            biddingAgent.startRequest(floor)
        }
    }

    @WorkerThread
    fun show(activity: Activity?, sender: AdCallback?, showInterval: Boolean) {
        if (activity != null) {
            // A null activity keeps the earlier reference instead of clearing it.
            activityRef = WeakReference<Context>(activity)
        }
        // The guards run in order, and each ends the call after reporting through the controller.
        // Only the "already displayed" and "paused" failures are sent to analytics.
        val showController = FullscreenAdController(this, sender)
        if (FullscreenAdController.currentAd != null) {
            showController.onShowError("Ad already displayed.")
            trackShowFailure("Displayed:" + FullscreenAdController.currentAdId)
            return
        }
        if (AdsSettings.isPaused) {
            showController.onShowError("Application paused")
            trackShowFailure("AppPaused")
            return
        }
        if (!parent.isEnabled(type)) {
            showController.onShowError("Manager is disabled!")
            return
        }
        if (showInterval && isImpressionIntervalActive()) {
            showController.onShowError("The interval between impressions Ad has not yet passed.")
            return
        }

        val readyAgent = getReadyAd(false)
        if (readyAgent != null) {
            showController.show(readyAgent)
            return
        }
        val testAdContent = parent.testAdContent
        if (testAdContent != null) {
            // With no real ad ready, test content is shown through a LastPageAgent over this
            // waterfall.
            showController.show(LastPageAgent(testAdContent, waterfall))
            return
        }
        logInfo("Show Failed. No Fill")
        showController.onShowError("No Fill")

        FullscreenAdController.runPendingActions()
        // The show state is added to the event, for example "NoFill2" while bidding.
        trackShowFailure("NoFill" + showState)
    }

    fun notifyStatus(agent: AdStatusHandler) {
        parent.requestChain.toNotify {
            onStatusChanged(agent)
        }
    }

    /**
     * Loads again when the old request was waiting for initialisation (state 5), or when the cache
     * mode is automatic (anything but 5).
     */
    open fun onRequestUpdated(old: MediationRequest) {
        if (old.showState == 5
            || AndroidAdsDefaults.mediationSettings.cacheMode != 5
        ) {
            loadAd()
        }
    }

    /**
     * Takes over [old], the request this one replaces after new settings: its activity and load
     * state, and cancels its pending retry; then [onRequestUpdated] decides on a load.
     */
    open fun clone(old: MediationRequest) {
        activityRef = old.activityRef
        loadState = old.loadState
        // The old request's reload is cancelled so it does not start loading on the request that
        // has been replaced.
        old.retryTask?.cancel()
        old.retryTask = null
        onRequestUpdated(old)
    }

    fun logInfo(message: String) {
        AdapterRegistry.internalLogger?.write("$adTypeName $message")
    }

    /**
     * A query for AppLovin also matches a MAX bid request. The recursion ends because "MAX" does
     * not lead back to this branch.
     */
    fun containsNet(items: ArrayList<BidRequest>, net: String): Boolean {
        for (it in items) {
            if (it.network == net) return true
        }
        if (net == "AppLovin") return containsNet(
            items,
            "MAX"
        )
        return false
    }

    fun trackShowFailure(error: String) {
        // Bit 2 of collectLvl turns tracking on: collectLvl 3 reports failures, collectLvl 1 does
        // not.
        if (parent.settings.collectLvl and 2 == 2) {
            val analytics = InstanceHolder.instance as? InternalAnalytics
            if (analytics != null) {
                val bundle = Bundle()
                bundle.putString("ad", this.type.name)
                bundle.putString("action", "ShowSkipped")
                bundle.putString("msg", error)
                analytics.logEvent("CAS_Fail", bundle)
            }
        }
    }

    open val adTypeName: String
        get() = type.name

    /**
     * Without test content, a failure is reported only once per load, since loadAd resets
     * loadState to 0. With test content the request reports loaded instead, because the test ad
     * can still be shown.
     */
    open fun onLoadFailed(error: String) {
        if (parent.testAdContent == null) {
            if (loadState == 0) {
                loadState = 2
                parent.onAdLoadEvent.toNotify {
                    onAdFailedToLoad(this@MediationRequest.type, error)
                }
            }
        } else if (loadState != 1) {
            loadState = 1
            parent.onAdLoadEvent.toNotify {
                onAdLoaded(this@MediationRequest.type)
            }
        }

        val cacheMode = AndroidAdsDefaults.mediationSettings.cacheMode
        if (cacheMode != 5) {
            // The reload keeps only a weak reference, so a waiting task does not keep a dropped
            // request alive.
            val selfRef = WeakReference(this)
            retryTask?.cancel()
            // The reload delay depends on the cache mode: 20 s for mode 0, 350 s for 1, 70 s for
            // 3, 120 s for 4, and 50 s for the others except 5, which schedules nothing.
            val delay = when (cacheMode) {
                0 -> 20000L
                1 -> 350000L
                3 -> 70000L
                4 -> 120000L
                else -> 50000L
            }
            retryTask = CallHandler.postWorkerDelayed(delay) {
                selfRef.get()?.loadAd()
            }
        }
    }

    fun logWarning(message: String) {
        Log.w("CAS", "$adTypeName $message")
    }

    /**
     * Only interstitials have an interval, set in seconds. With a 30 s interval, the interval
     * stays active until 30000 ms after the last impression time.
     */
    fun isImpressionIntervalActive(): Boolean {
        if (type != AdType.Interstitial) return false
        val pastInterval = AndroidAdsDefaults.mediationSettings.interstitialInterval
        if (pastInterval <= 0) return false
        return AdapterRegistry.lastImpressionTime.get() +
                (pastInterval * 1000L) > System.currentTimeMillis()
    }

    /**
     * The waterfall runs again, now only above the current bid price, in state 3.
     */
    fun resumeBidding() {
        if (showState == 4) showState = 0
        waterfall.floor = biddingAgent.getBidPrice()
        showState = 3
        waterfall.startRequest()
    }

    /**
     * On timeout, any waiting reload is dropped, and a loaded event is sent unless one has already
     * been sent.
     */
    open fun onRequestTimeout() {
        retryTask?.cancel()
        retryTask = null
        if (loadState != 1) {
            loadState = 1
            parent.onAdLoadEvent.toNotify {
                onAdLoaded(this@MediationRequest.type)
            }
        }
    }

    fun loadAd() {
        // Stop Retry task
        retryTask?.cancel()
        retryTask = null

        // A disabled manager fails right away and schedules no reload.
        if (!parent.isEnabled(type)) {
            logWarning("Request was rejected due to a disabled manager.")
            loadState = 2
            parent.onAdLoadEvent.toNotify {
                onAdFailedToLoad(this@MediationRequest.type, "Manager is disabled")
            }
            return
        }

        // Resetting loadState lets the next failure be reported again.
        loadState = 0
        when (showState) {
            0 -> {
                // With nothing to request, the request waits for initialisation in state 5, and
                // its "No Fill" failure schedules the usual reload.
                if (waterfall.netData.isEmpty() && biddingAgent.bidItems.isEmpty()) {
                    showState = 5
                    logInfo("The request is pending until the initialization is complete.")
                    onLoadFailed("No Fill")
                } else {
                    startBidding()
                }
            }
            // In state 5, each load reports "No Fill" again and schedules another reload.
            5 -> onLoadFailed("No Fill")
            else -> logWarning("Request Ad called but current state is $showState")
        }
    }

    /**
     * Does nothing in cache mode 5, so in that mode the next load must come from loadAd.
     */
    open fun retryLoad() {
        if (AndroidAdsDefaults.mediationSettings.cacheMode != 5) {
            loadAd()
        }
    }

}
