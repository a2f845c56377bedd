/*
 * Sends an auction's outcome to the bidders and then loads the winner's ad. run is posted to the
 * binder thread and takes one of two paths. With isWin and a bid, it settles a clearing price and
 * sends a win notice with itself as the callback. Otherwise it sends loss notices to every other
 * ready bid. The win callback, on success or failure, moves to the worker thread and, if this task
 * is still manager.notifyTask, clears that slot and loads the winner's agent.
 */
package com.cleversolutions.internal.bidding

import android.util.Log
import androidx.annotation.BinderThread
import com.cleversolutions.ads.bidding.BidCallback
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.bidding.BiddingManager.Companion.NOTICE_TYPE_LOSS
import com.cleversolutions.internal.bidding.BiddingManager.Companion.NOTICE_TYPE_WIN
import org.json.JSONObject

 class BidNotifyTask(
    val manager: BiddingManager,
    val bid: BidRequest?,
    val isWin: Boolean,
    var clearingPrice: Double,
    val reason: Int
) : Runnable, BidCallback {

    @BinderThread
    override fun run() {
        // Negative prices are clamped to 0 so the raise loop below starts from zero or higher.
        if (clearingPrice < 0.0) clearingPrice = 0.0
        // A loss notice uses the winner's bid as clearing price; with no bid at all, the clamped
        // passed price is kept and every ready item gets a loss.
        bid?.let { winner ->
            if (isWin) {
                // clearingPrice rises to the highest other bid still below the winner's. Example:
                // winner 2.0, others 1.0, 1.5 and 2.5, passed 0.5 → 1.5.
                for (item in manager.bidItems) {
                    if (item != bid && clearingPrice < item.bidPrice && item.bidPrice < winner.bidPrice)
                        clearingPrice = item.bidPrice
                }
                // With no lower bid and no usable passed price, the winner is charged 80% of its
                // own bid, e.g. 2.0 → 1.6.
                if (clearingPrice < 0.00001) clearingPrice = winner.bidPrice * 0.8
                manager.logMessage("Send Win notice, clearing price: $clearingPrice", winner.network, true)
                if (winner.reportWin && winner.bid?.available == true)
                    manager.sendNetworkNotice(NOTICE_TYPE_WIN, winner.network)
                // Returns without clearing notifyTask; onResponse or onFailure does that once the
                // network answers.
                winner.notifyWin(clearingPrice, this)
                return
            } else clearingPrice = winner.bidPrice
        }
        for (item in manager.bidItems) {
            // Each item is guarded on its own, so one throwing adapter doesn't stop the notices to
            // the rest.
            try {
                if (item != bid && item.isBidReady()) {
                    manager.logMessage("Send Loss notice, clearing price: $clearingPrice", item.network, true)
                    if (item.reportWin && item.bid?.available == true)
                        manager.sendNetworkNotice(NOTICE_TYPE_LOSS, item.network)
                    item.notifyLose(reason, clearingPrice)
                }
            } catch (error: Throwable) {
                Log.w("CAS", manager.buildLogMessage("Send Loss notice failed: $error", item.network))
            }
        }
        // Clears the slot only if no newer task has replaced this one.
        if (this == manager.notifyTask) manager.notifyTask = null
    }

    @BinderThread
    override fun onFailure(error: BidError) {
        // A failed win notice is handled like an empty answer, so the ad is loaded anyway.
        onResponse(JSONObject())
    }

    @BinderThread
    override fun onResponse(response: JSONObject) {
        CallHandler.postWorker(object : Runnable {
            override fun run() {
                // A task that is no longer notifyTask only logs an error and loads nothing.
                if (this@BidNotifyTask == manager.notifyTask) {
                    manager.logMessage("Bidding Win notice complete", manager.winningBid?.network ?: "", true)
                    manager.notifyTask = null
                    manager.winningBid?.let { winner ->
                        try {
                            // An agent already made for this bid is reused; setup and callback are
                            // set before the load so its results reach the manager.
                            val agent = winner.agent ?: winner.createAgent()
                            winner.setupAgent(agent, manager)
                            agent.callback = manager
                            if (agent.isLoaded()) {
                                manager.logMessage("Ad content already loaded", winner.network, true)
                                // An agent that is already loaded skips loading and goes straight
                                // to onMediationShown, which sends the loss notices.
                                manager.onMediationShown(agent)
                            } else {
                                manager.logMessage("Begin load Ad content", winner.network, true)
                                manager.adLoader.setUnit(agent)
                                manager.adLoader.schedule()
                            }
                        } catch (error: Throwable) {
                            Log.w("CAS", manager.buildLogMessage("Load content failed: $error", winner.network))
                            manager.adLoader.cancel()
                            winner.scheduleRetry(BiddingManager.BID_RETRY_INTERVAL, 3)
                            manager.controller.notifyStatus(winner)
                            manager.selectWinner()
                        }
                    }
                } else manager.reportError("Bidding Win notice done Task mismatch")
            }
        })
    }
}
