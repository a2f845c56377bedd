/*
 * Runs an auction among bidItems and drives the winner through notices and ad loading.
 * startRequest posts a BiddingTask; when that task reports back, selectWinner sorts the items with
 * compare, picks the best ready bid and resumes the controller. sendWinNotice and onMediationShown
 * each post a BidNotifyTask to the binder thread, with notifyTask allowing one at a time. That
 * task then loads the winner's agent, whose result returns through onMediationLoaded or
 * onMediationShown. state and notifyTask are compared by identity to drop stale tasks.
 */
package com.cleversolutions.internal.bidding

import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationCallback
import com.cleversolutions.internal.mediation.MediationHost
import com.cleversolutions.internal.mediation.MediationRequest
import com.cleversolutions.internal.mediation.UnitDelayJob

 class BiddingManager(
    val type: AdType,
    val controller: MediationRequest,
    val bidItems: MutableList<BidRequest>
) : Comparator<BidRequest>, MediationCallback, MediationHost {

    /**
     * The auction task in flight; onRequestFinished ignores any other task.
     */
    var state: BiddingTask? = null
    val adLoader = UnitDelayJob()
    /**
     * Set by selectWinner; null when the top item has no ready bid.
     */
    var winningBid: BidRequest? = null
    var notifyTask: BidNotifyTask? = null

    fun getBidPrice(): Double {
        return winningBid?.bidPrice ?: -4.0
    }

    override val context get() = controller.activityRef.get()

    override fun setAdSource(agent: MediationAgent) {
    }

    override fun reportError(message: String) {
        Log.w("CAS", buildLogMessage(message, null))
    }

    override fun reportState(message: String, important: Boolean) {
        logMessage(message, null, important)
    }

    @WorkerThread
    override fun onMediationShown(agent: MediationAgent) {
        adLoader.cancel()
        // A pending notice blocks a new one: the loss notices are skipped, but the showState
        // handling below still runs.
        if (notifyTask != null) {
            reportError("Send Loses Other bid called but previously task not completed")
        } else {
            // A loss task: BidNotifyTask replaces the 0.0 price with the winner's bid and notifies
            // every other ready item.
            BidNotifyTask(this, winningBid, false, 0.0, BID_LOSS_CODE_LOST_TO_HIGHER_BID).also {
                notifyTask = it
                CallHandler.postBinder(it)
            }
        }
        if (controller.showState == 4)
            controller.showState = 0
        controller.onRequestTimeout()
    }

    /** Starts an auction over [bidItems] with [floor] as the lowest price worth a request. */
    @WorkerThread
    fun startRequest(floor: Double) {
        val task = BiddingTask(this, floor)
        state = task
        CallHandler.postWorker(task)
    }

    /** The end of [task]'s walk: the best ready bid becomes the winner and the waterfall resumes. */
    @WorkerThread
    fun onRequestFinished(task: BiddingTask) {
        if (task !== state) return
        state = null
        selectWinner()
    }

    /** Sorts [bidItems] and takes the first as the winner when its bid is ready, then resumes. */
    @WorkerThread
    fun selectWinner() {
        // Sorting in place puts the best ready bid first, so a previous winner that is no longer
        // ready drops out.
        bidItems.sortWith(this)
        winningBid = bidItems.firstOrNull()?.takeIf { it.isBidReady() }
        controller.resumeBidding()
    }

    @WorkerThread
    override fun onMediationLoaded(agent: MediationAgent) {
        adLoader.cancel()
        // With agent state 2, the winning bid is marked failed and keeps getting the agent's
        // callbacks. Any other state drops the callback and puts the bid on retry. Either way a
        // new winner is picked.
        if (agent.state == 2) {
            winningBid?.apply {
                markFailed()
                controller.notifyStatus(this)
            }
            agent.callback = winningBid
        } else {
            agent.callback = null
            winningBid?.apply {
                scheduleRetry(BID_RETRY_INTERVAL, 3)
                controller.notifyStatus(this)
            }
        }
        selectWinner()
    }

    /**
     * Orders ready bids (isBidReady and state 0) before the rest, then by price, highest first.
     * Example: ready 1.0 vs not-ready 3.0 → ready first; two ready at 1.0 and 3.0 → 3.0 first; two
     * not-ready bids are also ordered by price.
     */
    override fun compare(o1: BidRequest, o2: BidRequest): Int {
        val firstReady = o1.isBidReady() && o1.state == 0
        val secondReady = o2.isBidReady() && o2.state == 0
        if (!firstReady || !secondReady) {
            if (firstReady) return -1
            if (secondReady) return 1
        }
        return o2.bidPrice.compareTo(o1.bidPrice)
    }

    fun sendNetworkNotice(noticeType: Int, net: String) {
        if (AdapterRegistry.testMode != true) {
            AndroidAdsDefaults
        }
    }

    @WorkerThread
    fun sendWinNotice(price: Double) {
        if (notifyTask != null) {
            reportError("Bidding Wins Waterfall called but previously task not completed")
        } else {
            // The given price is only the starting clearing price, which BidNotifyTask may raise
            // to the runner-up bid. The loss code is passed but only the loss path reads it.
            BidNotifyTask(this, winningBid, true, price, BID_LOSS_CODE_LOST_TO_HIGHER_BID).also {
                notifyTask = it
                CallHandler.postBinder(it)
            }
        }
    }

    fun logMessage(message: String, net: String?, force: Boolean) {
        // Forced messages always go to logcat; the rest go only to internalLogger and are dropped
        // when it is null.
        if (!force) AdapterRegistry.internalLogger?.write(buildLogMessage(message, net))
        else Log.d("CAS", buildLogMessage(message, net))
    }

    fun buildLogMessage(message: String, net: String?): String {
        val adTypeName = controller.adTypeName
        // Example: net "X" gives "<adTypeName> Bidding | [X] msg"; a null or empty net leaves out
        // the brackets.
        if (net.isNullOrEmpty()) return "$adTypeName Bidding | $message"
        return "$adTypeName Bidding | [$net] $message"
    }

    companion object {
        const val BID_RETRY_INTERVAL = 360000L

        const val NOTICE_TYPE_WIN = 3
        const val NOTICE_TYPE_LOSS = 4

        const val BID_LOSS_CODE_LOST_TO_HIGHER_BID = 102
    }
}
