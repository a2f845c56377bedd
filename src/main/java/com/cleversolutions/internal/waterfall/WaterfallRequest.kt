/*
 * Runs one pass of an ad waterfall for a single ad type. It walks netData in order, creates an
 * agent for each item through that item's network adapter, and keeps at most one load running at a
 * time. agentIndex is the cursor shared by run(), setWrapper() and the loaded and shown callbacks.
 * run() returns while it waits for an adapter to initialize or an agent to load, and those
 * callbacks call it again. When the walk ends, handleBidding() either falls back to a lower level
 * or compares the bidding price with the best ready waterfall agent. startRequest() must reset the
 * cursor before a pass can walk any item.
 */
package com.cleversolutions.internal.waterfall

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.ads.mediation.WrapperListener
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.ErrorAgent
import com.cleversolutions.internal.bidding.BidNotifyTask
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.BannerManager
import com.cleversolutions.internal.mediation.MediationCallback
import com.cleversolutions.internal.mediation.MediationHost
import com.cleversolutions.internal.mediation.MediationInfoData
import com.cleversolutions.internal.mediation.MediationRequest
import com.cleversolutions.internal.mediation.UnitDelayJob
import org.json.JSONException
import java.util.LinkedHashMap

class WaterfallRequest(
    val adType: AdType,
    val controller: MediationRequest,
    val netData: List<MediationInfoData>,
    var level: Int,
    val maxLevel: Int
) : Runnable, MediationHost, WrapperListener, MediationCallback {

    /**
     * One slot per netData item at the same index. Null means the agent was never created or was
     * freed by tryFreeDataItem(), so the next pass builds it again.
     */
    val agents = arrayOfNulls<MediationAgent>(netData.size)
    /**
     * run() stops the walk at the first agent priced below this. With the default -5.0, an agent
     * given -1.0 by getEcpm() still passes.
     */
    var floor = -5.0

    /**
     * Maps a network name to the agent currently loading for it, so a second item of the same
     * network does not start a parallel load.
     */
    val agentsByNet = LinkedHashMap<String, MediationAgent>()
    /**
     * Only startRequest() sets this to 0; onMediationShown() pushes it to agents.size to end the
     * walk early.
     */
    var agentIndex = netData.size // Prevent run() when no started
    /**
     * Bound to the agent whose load run() last began; the loaded and shown callbacks cancel it
     * only for that agent.
     */
    val bidding = UnitDelayJob()

    /**
     * run() returned without moving the cursor while the adapter initialized, so this resumes the
     * walk at the same item.
     */
    override fun setWrapper(wrapper: NetworkAdapter) {
        run()
    }

    /**
     * Clearing the map entry lets another item of the same network load later. The cursor moves on
     * only if this pass was waiting on this agent.
     */
    override fun onMediationLoaded(agent: MediationAgent) {
        removeAgentFromMap(agent)
        // Move on to the next waterfall item when the delay job was bound to this agent
        if (bidding.isBoundTo(agent)) {
            bidding.cancel()
            agentIndex++
            run()
        }
    }

    /**
     * Agent states 7 and 8 also make the controller load.
     */
    override fun setAdSource(agent: MediationAgent) {
        controller.notifyStatus(agent)
        when (agent.state) {
            7, 8 -> controller.loadAd()
        }
    }

    /**
     * Picks the price array for the ad type and indexes it by the item's position in
     * settings.providers. Example: if data is providers[2] and iEcpm has three entries, an
     * interstitial gets iEcpm[2]. An unlisted item, an out-of-range index, an empty array or
     * another ad type gives -1.0.
     */
    @WorkerThread
    fun getEcpm(data: MediationInfoData): Double {
        val settings = controller.parent.settings
        val ecpm = when (adType) {
            AdType.Banner -> settings.bEcpm
            AdType.Interstitial -> settings.iEcpm
            AdType.Rewarded -> settings.rEcpm
            else -> return -1.0
        }
        if (ecpm.isNotEmpty()) {
            val idx = settings.providers.indexOf(data)
            if (idx > -1 && idx < ecpm.size) return ecpm[idx].toDouble()
        }
        return -1.0
    }

    /**
     * Example: with six items, agentIndex 4 and a shown agent at index 2, the cursor jumps to 6
     * and bidding resolves now. If agentIndex already equals agents.size, nothing more happens
     * here.
     */
    override fun onMediationShown(agent: MediationAgent) {
        removeAgentFromMap(agent)
        if (bidding.isBoundTo(agent)) {
            bidding.cancel()
        }
        // Skip the rest of the waterfall and resolve bidding
        if (agentIndex < agents.size && agentIndex >= agent.index) {
            agentIndex = agents.size
            this.handleBidding()
        }
    }

    /**
     * Returns the first loaded agent in waterfall order. When CallHandler.isReady() is false,
     * loaded agents that are not allowed are logged and passed over.
     */
    fun findReadyAgent(): MediationAgent? {
        val canShowWithoutNetwork = CallHandler.isReady()
        for (agent in agents) {
            if (agent?.isLoaded() == true) {
                // For initial loaded agents available to show only when internet is connected
                if (canShowWithoutNetwork || agent.isAllowed()) return agent
                agent.logInfo("Ready but show are not allowed without network connection")
            }
        }
        return null
    }

    /**
     * Casts the controller to BannerManager, so it only works for banner requests. If the adapter
     * throws NotImplementedError for the sized initBanner, it falls back to the one-argument form
     * and then applies the size itself.
     */
    @WorkerThread
    @Throws(JSONException::class)
    fun createBannerAgent(adapter: NetworkAdapter, data: MediationInfoData): BannerAgent {
        val size = (controller as BannerManager).adSize
        val agent = try {
            adapter.initBanner(data, size)
        } catch (error: NotImplementedError) {
            adapter.initBanner(data)
        }
        agent.adSize = size
        agent.fitBannerSize()
        return agent
    }

    /**
     * Null once the controller's activity reference has been cleared.
     */
    override val context: Context? get() = controller.activityRef.get()

    /**
     * Returns true when the slot holds an agent afterwards. ActivityNotFoundException leaves the
     * slot null and returns false, so run() skips the item and a later pass tries again. Any other
     * throwable stores an ErrorAgent built with 6 and the message, and returns true.
     */
    @WorkerThread
    fun createAgent(index: Int, adapter: NetworkAdapter, data: MediationInfoData): Boolean {
        var newAgent: MediationAgent? = null
        try {
            val created: MediationAgent = when (adType) {
                AdType.Banner -> createBannerAgent(adapter, data)
                AdType.Interstitial -> adapter.initInterstitial(data)
                AdType.Rewarded -> adapter.initRewarded(data)
                else -> throw NotImplementedError()
            }
            created.index = index
            created.callback = this
            created.logState("Agent created", true)
            newAgent = created
        } catch (ae: ActivityNotFoundException) {
            reportState(data.net + " Init Agent delayed: $ae", false)
        } catch (error: Throwable) {
            reportState(data.net + " Init agent failed: $error", false)
            newAgent = ErrorAgent(index, 6, error.localizedMessage)
        }
        // Written even when null, which also drops an earlier ErrorAgent from the slot.
        agents[index] = newAgent
        if (newAgent != null) {
            newAgent.setup(adType, this, getEcpm(data), data)
            controller.notifyStatus(newAgent)
            return true
        }
        return false
    }

    /**
     * Example: adTypeName "Banner" and "Start" give "Banner Waterfall | Start".
     */
    fun withWaterfallPrefix(text: String) = "${controller.adTypeName} Waterfall | $text"

    /**
     * Removes the entry only when it is this very agent, so another agent of the same network
     * keeps its claim. agent.index must be a valid netData index.
     */
    @WorkerThread
    fun removeAgentFromMap(agent: MediationAgent) {
        if (agentsByNet.isNotEmpty()) {
            val data = netData[agent.index]
            if (agentsByNet[data.net] == agent) {
                agentsByNet.remove(data.net)
            }
        }
    }

    /**
     * Lets go of [agent], taken away to be shown (a banner goes to its view), so that its slot
     * makes a new agent on the next pass.
     */
    @WorkerThread
    fun tryFreeDataItem(agent: MediationAgent) {
        val index = agents.indexOf(agent)
        if (index < 0) return
        removeAgentFromMap(agent)
        agents[index] = null
    }

    /**
     * handleBidding() lowers level by one per fallback. With level 3 and maxLevel 1, this allows
     * two fallbacks.
     */
    fun hasMoreLevels(): Boolean {
        return this.level > maxLevel
    }

    @WorkerThread
    fun handleBidding() {
        if (hasMoreLevels()) {
            // Fallback to next lvl of Mediation priority
            level--

            if (findReadyAgent() != null) {
                // A ready agent at the current level is reported through onRequestTimeout() before
                // bidding restarts.
                controller.onRequestTimeout()
            }
            controller.startBidding()
        } else {
            val bidPrice = controller.biddingAgent.getBidPrice()
            val waterfall = controller.waterfall
            val waterfallAgent = waterfall.findReadyAgent()
            val waterfallPrice = waterfallAgent?.price ?: -5.0

            // Example: a bid of 1.2 against a ready waterfall price of 1.5 loses, and so does a
            // negative bid. With no ready agent, waterfallPrice is -5.0, so any non-negative bid
            // wins.
            if (bidPrice < 0 || bidPrice < waterfallPrice) { // Bidding is lost to waterfall
                val biddingAgent = controller.biddingAgent
                // Only one notify task may be pending per bidding agent. A second loss while the
                // first is still pending is logged and no new task is posted.
                if (biddingAgent.notifyTask != null) {
                    biddingAgent.reportError("Bidding Loses Waterfall called but previously task not completed")
                } else {
                    val task = BidNotifyTask(biddingAgent, null, false, waterfallPrice, 103)
                    biddingAgent.notifyTask = task
                    CallHandler.postBinder(task)
                }
                controller.showState = 0
                if (waterfallAgent != null) {
                    controller.logInfo("Bidding Loss with price: $bidPrice waterfall: $waterfallPrice")
                    controller.onRequestTimeout()
                } else {
                    controller.logInfo("Bidding and Waterfall No Fill")
                    controller.onLoadFailed("No Fill")
                }
            } else {
                controller.logInfo("Bidding wins with price $bidPrice waterfall: $waterfallPrice")
                controller.showState = 4
                if (waterfallPrice >= 0) {
                    // Example: a bid of 2.0 against a waterfall price of 1.0 sends 1.0 + 1.0 * 0.1
                    // = 1.1.
                    val newPrice = waterfallPrice + (bidPrice - waterfallPrice) * 0.1
                    controller.biddingAgent.sendWinNotice(newPrice)
                } else {
                    // Use the first waterfall price below the bid
                    var ecpm = -5.0
                    // Empty slots use the configured ecpm, agents in state 3 get bidPrice + 1 so
                    // they are never picked, and others use their price. Example: a bid of 1.0
                    // with prices 3.0 then 0.8 sends 0.8. If nothing is below the bid, -5.0 is
                    // sent.
                    for (i in waterfall.agents.indices) {
                        val agent = waterfall.agents[i]
                        val agentPrice = if (agent == null) {
                            waterfall.getEcpm(waterfall.netData[i])
                        } else if (agent.state == 3) {
                            bidPrice + 1
                        } else {
                            agent.price
                        }
                        if (agentPrice < bidPrice) {
                            ecpm = agentPrice
                            break
                        }
                    }
                    controller.biddingAgent.sendWinNotice(ecpm)
                }
            }
        }
    }

    /**
     * The walk itself runs on the worker thread that this posts to.
     */
    fun startRequest() {
        agentIndex = 0
        reportState("Start request with floor: $floor", false)
        CallHandler.postWorker(this)
    }

    @WorkerThread
    override fun run() {
        // When runWhenReady() returns false, the pass stops here and the cursor stays put.
        if (!CallHandler.runWhenReady(this)) {
            reportState("Request was postponed.", true)
            return
        }

        while (agentIndex < agents.size) {
            val data = netData[agentIndex]
            // Lowering level in handleBidding() brings more of these items into range on a later
            // pass.
            if (data.lvl < level) {
                agentIndex++
                continue
            }

            var agent = agents[agentIndex]
            var state = 0
            // Empty slots and ErrorAgents are rebuilt from the adapter on each pass. With no
            // adapter, an ErrorAgent built with 5 fills only an empty slot; an existing ErrorAgent
            // stays as it is.
            if (agent == null || agent is ErrorAgent) {
                val adapter = AdapterRegistry.getAdapter(data.net)
                if (adapter == null) {
                    if (agent == null) {
                        agent = ErrorAgent(agentIndex, 5, "Adapter not found")
                        agent.setup(adType, this, -1.0, data)
                        agents[agentIndex] = agent
                    }
                    state = 0
                } else {
                    when (adapter.state) {
                        // While initializing or empty, run() returns and waits. setWrapper() calls run() again
                        // at the same agentIndex. Any other adapter state leaves state at 0, so
                        // the item is skipped.
                        NetworkAdapter.STATE_INITIALIZED -> state = if (createAgent(agentIndex, adapter, data)) 1 else 0
                        NetworkAdapter.STATE_INITIALIZING -> {
                            adapter.subscribeOnInit(this)
                            return
                        }
                        NetworkAdapter.STATE_EMPTY -> {
                            adapter.subscribeOnInit(this)
                            adapter.initialize()
                            return
                        }
                    }
                }
                if (state < 0) return
                if (state == 0) {
                    agentIndex++
                    continue
                }
                agent = agents[agentIndex] ?: continue // if agent was not created
            }

            state = 0
            // This breaks rather than skips. Example: with floor 0.5, an agent priced 0.3 ends the
            // walk, and no later item is tried.
            if (agent.price < floor) {
                reportState("Skipped with floor $floor", true)
                break
            }
            try {
                // Returning with state 1 keeps the cursor on this item until a callback resumes
                // the walk.
                if (agent.state == 1) {
                    // Already loading
                    state = 1
                } else if (agent.canRetry()) {
                    // A retry resets states 2 and 3 to 0; state 2 also gives up the agent's claim
                    // in the network map.
                    when (agent.state) {
                        2 -> {
                            agent.state = 0
                            removeAgentFromMap(agent)
                        }
                        3 -> agent.state = 0
                    }
                    // An agent that already has a listener is only reported, and state stays 0, so
                    // the cursor moves past it.
                    if (agent.listener != null) {
                        setAdSource(agent)
                    } else if (agent.isLoaded()) {
                        // fast fill
                        state = 1
                        agent.onLoaded()
                    } else {
                        val adapterName = netData[agent.index].net
                        val parentApp = agentsByNet[adapterName]
                        // Another agent of the same network is already loading, so this one is
                        // only reported and skipped.
                        if (parentApp != null && parentApp != agent) {
                            setAdSource(agent)
                        } else {
                            // Begin request
                            agent.logState("Begin request", true)
                            agentsByNet[adapterName] = agent

                            // Binding the delay job lets onMediationLoaded() and
                            // onMediationShown() tell that this is the load being awaited.
                            bidding.setUnit(agent)
                            bidding.schedule()
                            setAdSource(agent)
                            state = 1
                        }
                    }
                }
            } catch (error: Throwable) {
                Log.e("CAS", "Catch ${adType.name}\t[${agent.net}] request error: :${error.javaClass.name}", error)
                error.toString()
                // Schedules a retry after 2 * 60 * 1000 = 120000 ms, with 3 as the second
                // argument. The agent is then disposed, unmapped and reported, and the cursor
                // moves on.
                agent.scheduleRetry(2 * 60 * 1000L, 3)
                agent.disposeSafely()
                removeAgentFromMap(agent)
                setAdSource(agent)
                state = 0
            }

            // Can't continue same Loading
            if (state != 0) return
            agentIndex++
        }

        // Reached after the last item or after a floor break.
        handleBidding()
    }

    /**
     * Direct messages go to logcat at debug level; others go to the internal logger and are
     * dropped when it is null.
     */
    override fun reportState(message: String, direct: Boolean) {
        if (!direct) {
            AdapterRegistry.internalLogger?.write(withWaterfallPrefix(message))
        } else {
            Log.d("CAS", withWaterfallPrefix(message))
        }
    }

    override fun reportError(message: String) {
        Log.w("CAS", withWaterfallPrefix(message))
    }
}
