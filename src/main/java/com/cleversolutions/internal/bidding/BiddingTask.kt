/*
 * Steps through the manager's list of bid requests on a worker thread and starts at most one
 * network request per pass. `run` skips items that are already filled, still waiting out their
 * retry delay, or priced well under the current floor. Ready bids raise the floor. When an item
 * starts, `run` returns and waits. `onBidFailed` for the tracked item, or `setWrapper` after an
 * adapter initializes, posts the task again, and the loop resumes at `poolIndex`. When every item
 * has been passed, the manager is told the task is finished.
 */
package com.cleversolutions.internal.bidding

import androidx.annotation.WorkerThread
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.ads.mediation.WrapperListener
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.UnitDelayJob
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode

class BiddingTask(val manager: BiddingManager, var floor: Double) : Runnable, WrapperListener {

    /**
     * Index of the next item in `manager.bidItems`. After a request starts it points one past that
     * item, which `tryRequest` relies on.
     */
    private var poolIndex = 0
    var filled = false
    /**
     * Floor cut to two decimals without rounding up, e.g. 1.239 gives "1.23". Building from
     * `toString()` lets `BigDecimal` see the short decimal text rather than the binary expansion
     * of the double.
     */
    private var floorString: String = BigDecimal(floor.toString()).setScale(2, RoundingMode.DOWN).toPlainString()

    @WorkerThread
    override fun setWrapper(wrapper: NetworkAdapter) {
        CallHandler.postWorker(this)
    }

    /**
     * The floor only ever rises: a lower value is ignored, and `floorString` is kept in step with
     * each raise.
     */
    fun updateFloor(newFloor: Double) {
        if (floor < newFloor) {
            floor = newFloor
            floorString = BigDecimal(newFloor.toString()).setScale(2, RoundingMode.DOWN).toPlainString()
        }
    }

    /**
     * Status is handed to the controller on the worker thread, not on the caller's thread.
     */
    fun reportBid(bidding: BidRequest) {
        CallHandler.postWorker {
            manager.controller.notifyStatus(bidding)
        }
    }

    fun onBidFailed(bidding: BidRequest, error: BidError) {
        manager.logMessage("Bid failed: ${error.message} Code:${error.code}",
                bidding.network, true)
        reportBid(bidding)
        // Only a failure of the item the tracker is bound to resumes the loop. Failures of other
        // items are just logged and reported.
        if (requestTracker.isBoundTo(bidding)) {
            requestTracker.cancel()
            CallHandler.postWorker(this)
        }
    }

    @WorkerThread
    override fun run() {
        while (poolIndex < manager.bidItems.size) {
            // Drops any delay job left from the previous item before the next one is picked.
            requestTracker.cancel()
            // When this returns false the loop stops without moving `poolIndex`, so a later run
            // starts at the same item.
            if (!CallHandler.runWhenReady(this)) {
                manager.reportState("Request was postponed.", true)
                return // Task was postponed
            }
            var bidItem: BidRequest? = null
            try {
                // Post-increment, so from here on `poolIndex` already points past the current
                // item.
                bidItem = manager.bidItems[poolIndex++]
                if (bidItem.isBidReady()) {
                    manager.logMessage("Bid already filled", bidItem.network, true)
                    updateFloor(bidItem.bidPrice)
                    filled = true
                    continue // Skip to the next bid
                }
                if (!bidItem.canRetry()) {
                    manager.logMessage("The delay before request has not yet passed.",
                        bidItem.network, true)
                    continue
                }
                val price = bidItem.bidPrice
                // Skips when this is not the first item, the price is known and positive, and even
                // 20% above it stays under the floor. With floor 1.0, a price of 0.8 gives 0.96
                // and is skipped, while 0.85 gives 1.02 and is kept.
                if (poolIndex > 1 && price > 0 && price * 1.2 < floor) {
                    manager.logMessage("Skipped with floor: $floor",
                        bidItem.network, true)
                    continue
                }
                val adapter = AdapterRegistry.getAdapter(bidItem.network)
                if (adapter == null) {
                    continue
                }
                when (adapter.state) {
                    NetworkAdapter.STATE_INITIALIZING, NetworkAdapter.STATE_EMPTY -> {
                        // Steps back so the same item is tried again when initialization reposts
                        // the task through `setWrapper`.
                        poolIndex--
                        // Notify that Adapter need for requesting
                        adapter.subscribeOnInit(this)
                        // Start initialize Adapter
                        adapter.initialize()
                        // Return not start request
                        return
                    }

                    NetworkAdapter.STATE_INITIALIZED -> {
                        manager.logMessage("Begin request", bidItem.network, true)
                        bidItem.managerRef = WeakReference(this)
                        requestTracker.setUnit(bidItem)
                        reportBid(bidItem)
                        // `reportWin` items are prepared through `tryRequest` on the binder
                        // thread. Other items start the delay job and prepare right here.
                        if (bidItem.reportWin) {
                            CallHandler.postBinder(FunctionRunnable(tryRequest))
                        } else {
                            requestTracker.schedule()
                            bidItem.prepare(AdsSettings.context, testFlag(), AndroidAdsDefaults.mediationSettings, floorString)
                        }
                        // Return to wait response
                        return
                    }

                    else -> {
                        manager.logMessage("Skipped. Not initialized: ${adapter.errorMessage}",
                            bidItem.network, true)
                    }
                }
            } catch (e: Throwable) {
                // A null item means reading the list itself threw, so the loop simply moves on to
                // the next index.
                if (bidItem != null) {
                    bidItem.fail(BidError(e.toString()), null, BiddingManager.BID_RETRY_INTERVAL)
                    return // Return to wait response
                }
            }
        }
        manager.onRequestFinished(this)
    }

    val requestTracker = UnitDelayJob()

    /** The RTB "test" flag: 1 in test ad mode. */
    private fun testFlag() = if (AdapterRegistry.testMode == true) 1 else 0

    /**
     * Uses `poolIndex - 1`, the item `run` just started. If the index is out of range, an error is
     * reported instead of throwing.
     */
    private val tryRequest:() -> Unit = {
        val index = poolIndex - 1
        if (index > -1 && index < manager.bidItems.size) {
            val bidItem = manager.bidItems[index]
            manager.sendNetworkNotice(1, bidItem.network)
            try {
                bidItem.prepare(AdsSettings.context, testFlag(), AndroidAdsDefaults.mediationSettings, floorString)
            } catch (e: Throwable) {
                bidItem.fail(BidError(e.toString()), null, BiddingManager.BID_RETRY_INTERVAL)
            }
        } else {
            manager.reportError("Internal error on try request wrong index $index but pool size ${manager.bidItems.size}")
        }
    }
}
