/*
 * Tests the rules under the mediation flows by building the pieces directly rather than through
 * CasAdProvider. They cover RetryBackoff delays and states, the waterfall's level range and
 * duplicate merging, the bid comparator, and win and loss notices sent to a local server. They
 * also cover auction macro filling and the init states of NetworkAdapter. Work that belongs on the
 * SDK worker is posted with CallHandler.postWorker and followed by Cas.sync before anything is
 * asserted.
 */
package com.cleversolutions

import android.content.ActivityNotFoundException
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.bidding.BidResponse
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.ads.mediation.NetworkAdapter.Companion.STATE_EMPTY
import com.cleversolutions.ads.mediation.NetworkAdapter.Companion.STATE_FAILED
import com.cleversolutions.ads.mediation.NetworkAdapter.Companion.STATE_INITIALIZED
import com.cleversolutions.ads.mediation.NetworkAdapter.Companion.STATE_INITIALIZING
import com.cleversolutions.ads.mediation.NetworkAdapter.Companion.STATE_TIMEOUT
import com.cleversolutions.ads.mediation.WrapperListener
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.AdsSettingsData
import com.cleversolutions.internal.AppContextService
import com.cleversolutions.internal.bidding.DeviceInfo
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationInfoData
import com.cleversolutions.internal.mediation.MediationManager
import com.cleversolutions.internal.mediation.MediationRequest
import com.cleversolutions.internal.mediation.RetryBackoff
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the flows rest on: retry delays, level walk, bid ranking and notices, adapter init states. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Before fun setUp() {
        Cas.reset()
        // The manager and adapter tests read the application through AdsSettings.service, so it is
        // bound to the Robolectric application first.
        AdsSettings.service = AppContextService(RuntimeEnvironment.getApplication())
    }

    /**
     * An empty anonymous subclass gives a fresh unit on every call, so its starting retryDelay
     * reflects whatever cacheMode was set just before.
     */
    private fun unit() = object : RetryBackoff() {}
    private fun now() = System.currentTimeMillis()

    @Test fun retryDelays() {
        val settings = AndroidAdsDefaults.mediationSettings
        // Each cache mode from 0 to 5 has its own starting delay in milliseconds. A new unit is
        // made per mode, so no earlier growth carries over.
        for ((mode, delay) in listOf(0 to 20_000L, 1 to 350_000L, 2 to 50_000L, 3 to 70_000L, 4 to 120_000L, 5 to 50_000L)) {
            settings.cacheMode = mode
            assertEquals(delay, unit().retryDelay)
        }
        settings.cacheMode = 2
        val unit = unit()
        // A negative delay means the unit's own retryDelay (50 s in mode 2) is used, and the unit
        // takes the given state 3. The 1 s window allows for the milliseconds that pass before
        // now() is read.
        unit.scheduleRetry(-1, 3)
        assertEquals(3, unit.state)
        assertTrue(unit.nextAttemptTime - now() in 49_000L..50_000L)
        assertFalse(unit.canRetry())
        // Each default-delay retry grows the delay by a fifth, up to 300 s.
        assertEquals(60_000L, unit.retryDelay)
        repeat(20) { unit.scheduleRetry(-1, 3) }
        assertEquals(300_000L, unit.retryDelay)
        // A positive delay is used as given, 5 s here, instead of retryDelay.
        unit.scheduleRetry(5_000, 4)
        assertTrue(unit.nextAttemptTime - now() in 4_000L..5_000L)
        // With a zero delay the given state is not kept: the unit returns to state 0 and may retry
        // at once.
        unit.scheduleRetry(0, 4)
        assertEquals(0, unit.state)
        assertTrue(unit.canRetry())
        // markFailed moves to state 2 and holds off 900 s. That is a fixed span, not taken from
        // the current 300 s retryDelay.
        unit.markFailed()
        assertEquals(2, unit.state)
        assertTrue(unit.nextAttemptTime - now() in 899_000L..900_000L)
        // States 5 to 8 each block a retry even right after a zero-delay reset, so canRetry
        // depends on the state as well as the time.
        for (state in 5..8) {
            unit.scheduleRetry(0, 0)
            unit.state = state
            assertFalse(unit.canRetry())
        }
    }

    /**
     * Marks the data actual before the manager is built, so it starts from settings already
     * flagged current. Cas.sync runs before the test reads the manager.
     */
    private fun manager(data: AdsSettingsData): MediationManager {
        data.actual = true
        return MediationManager("rules", data, 0, null).also { Cas.sync() }
    }

    @Test fun levelWalk() {
        val nets = listOf("AdMob", "Unity", "Yandex", "InMobi", "Kidoz", "Mintegral", "AdColony", "MoPub")
        val data = Cas.settings(*nets.toTypedArray())
        nets.forEach { AdapterRegistry.adapters[it] = FakeAdapter(it) }
        // Levels cycle 1, 2, 3 over the eight providers (index 0 is 1, 1 is 2, 2 is 3, 3 is 1
        // again), so 3 is the top level and 1 the lowest present.
        data.providers.forEachIndexed { i, p -> p!!.lvl = i % 3 + 1 }
        val manager = manager(data)
        // Eight ids or more: from the highest level (3) down to the lowest present (1), not to 0.
        val waterfall = MediationRequest(AdType.Interstitial, manager, data.interstitial, null).waterfall
        assertEquals(3, waterfall.level)
        assertEquals(1, waterfall.maxLevel)
        assertTrue(waterfall.hasMoreLevels())
        // Fewer ids: one pass over every level.
        val short = MediationRequest(AdType.Interstitial, manager, intArrayOf(0, 1, 2), null).waterfall
        assertEquals(1, short.level)
        assertFalse(short.hasMoreLevels())
        // The same net twice in a row is kept once, at the higher level.
        data.providers[1] = MediationInfoData("AdMob", "2", "{}", 3)
        // Entry 1 now carries the same net as entry 0 but at level 3. The merged entry takes entry
        // 1's identifier and level, and entry 2 follows it at level 3.
        val twice = MediationRequest(AdType.Interstitial, manager, intArrayOf(0, 1, 2), null).waterfall
        assertEquals(listOf("AdMob_2" to 3, "Yandex_1" to 3), twice.netData.map { it.identifier to it.lvl })
    }

    /**
     * Builds a bidder for one network. With a price, it gets an auction id and a bid whose win URL
     * (nurl) and loss URL (lurl) point at url and carry the price and loss macros, so the server
     * records the filled values. The backslash keeps Kotlin from reading the macros as string
     * templates. With a null price there is no bid at all.
     */
    private fun bidder(net: String, price: Double?, url: String = "") =
        BiddingTest.Bidder(MediationInfoData(net, "1", "{}"), FakeAdapter(net), url).apply {
            if (price != null) {
                auctionId = "imp-$net"
                bid = BidResponse(JSONObject().put("impid", auctionId).put("price", price)
                    .put("nurl", "$url/win?p=\${AUCTION_PRICE}").put("lurl", "$url/loss?r=\${AUCTION_LOSS}&p=\${AUCTION_PRICE}"),
                    "seat", "bid", "USD")
                bidPrice = price
            }
        }

    @Test fun bidRanking() {
        val manager = manager(AdsSettingsData())
        // The comparator used for sorting is the interstitial controller's biddingAgent itself.
        val ranking = manager.interstitialController.biddingAgent
        val items = mutableListOf(bidder("A", null), bidder("B", 1.5), bidder("C", 2.0), bidder("D", 3.0))
        // D has the top price but state 3, so it counts as not ready and sorts after the ready
        // bids. A has no bid and sorts last.
        items[3].state = 3
        items.sortWith(ranking)
        // Ready bids first, the dearest first; then the rest, by price.
        assertEquals(listOf("C", "B", "D", "A"), items.map { it.network })
    }

    /**
     * A local server answers 200 to every request and records each request line; use closes it
     * when the test ends.
     */
    @Test fun winAndLossNotices() = Cas.Server { _, _, _ -> 200 to "" }.use { server ->
        val data = Cas.settings("AdMob").apply { iEcpm = floatArrayOf(2.0f) }
        val admob = FakeAdapter("AdMob").also { AdapterRegistry.adapters["AdMob"] = it }
        val manager = manager(data)
        val request = manager.interstitialController
        val high = bidder("Facebook", 4.0, server.url)
        val low = bidder("Unity", 1.0, server.url)
        request.biddingAgent.bidItems += listOf(high, low)
        // A ready waterfall agent at 2.0 against a bid at 4.0: the win notice pays 2.0 plus a tenth of the gap.
        CallHandler.postWorker {
            // Replaces the first waterfall agent with one made by the fake adapter, set up at 2.0
            // and marked loaded so it counts as ready.
            request.waterfall.agents[0] = admob.initInterstitial(data.providers[0]!!).apply {
                setup(AdType.Interstitial, request.waterfall, 2.0, data.providers[0]); loaded = true
            }
            request.biddingAgent.winningBid = high
            request.waterfall.handleBidding()
        }
        // 2.0 + (4.0 − 2.0) × 0.1 = 2.2 is the price filled into the win URL of the first recorded
        // request.
        Cas.waitFor { server.requests.isNotEmpty() }
        assertEquals("GET /win?p=2.2", server.requests[0])
        // Once the winner's ad loads, the other ready bids hear they lost to a higher bid (102).
        Cas.waitFor { server.requests.size == 2 }
        // The 1.0 bid's loss URL carries reason 102 and the winning price, written as 4, and the
        // winner stays selected.
        assertEquals("GET /loss?r=102&p=4", server.requests[1])
        assertSame(high, request.biddingAgent.winningBid)
        // A bid under the waterfall's price loses to it (103), at the waterfall's price.
        val third = bidder("Yandex", 1.5, server.url)
        request.biddingAgent.bidItems += third
        CallHandler.postWorker {
            request.biddingAgent.notifyTask = null
            request.biddingAgent.winningBid = third
            request.waterfall.handleBidding()
        }
        Cas.waitFor { server.requests.size == 3 }
        assertEquals("GET /loss?r=103&p=2", server.requests[2])
        // With its bid lost, the controller's showState is still 0.
        assertEquals(0, request.showState)
    }

    @Test fun readinessOverridesCallEachOtherWithoutLooping() {
        // The adapters' shape: isLoaded adds to the base, isAvailable builds on isLoaded.
        val agent = object : com.cleversolutions.ads.mediation.MediationAgent() {
            var ad: Any? = null
            override fun loadAd() {}
            override fun showAd() {}
            override fun isLoaded() = super.isLoaded() && ad != null
            override fun isAvailable() = isLoaded() && ad == "ready"
        }
        // loaded alone is not enough, because isAvailable also needs ad to equal ready.
        agent.loaded = true
        assertFalse(agent.isAvailable())
        agent.ad = "ready"
        assertTrue(agent.isAvailable())
        // State 1 makes the base isLoaded false even though loaded is still true, so both
        // overrides report not ready without calling back into each other.
        agent.state = 1
        assertFalse(agent.isLoaded())
    }

    @Test fun auctionMacros() {
        val bid = BidResponse(JSONObject().put("impid", "i").put("price", 2.0).put("adid", "ad"), "s", "b", "EUR")
        val url = "x?\${AUCTION_ID}\${AUCTION_BID_ID}\${AUCTION_SEAT_ID}\${AUCTION_AD_ID}\${AUCTION_CURRENCY}" +
            "&\${AUCTION_PRICE}&\${AUCTION_MBR}&\${AUCTION_LOSS}"
        // Each macro takes its value from the bid: impid i, bid id b, seat s, adid ad, currency
        // EUR. AUCTION_PRICE is the price passed (1.5). AUCTION_MBR is that price over the bid's
        // own, 1.5 / 2.0 = 0.75. AUCTION_LOSS is the reason code 103.
        assertEquals("x?ibsadEUR&1.5&0.75&103", DeviceInfo.fillAuctionMacros(url, 1.5, 103, bid))
        // A loss URL is given once.
        val lossy = BidResponse(JSONObject().put("lurl", "l\${AUCTION_LOSS}"), "s", "b", "USD")
        assertEquals("l102", lossy.buildLossUrl(102, 1.0))
        assertNull(lossy.buildLossUrl(102, 1.0))
    }

    /** An adapter whose init ends only when the test says so. */
    class SlowAdapter(var error: Throwable? = null) : NetworkAdapter("Slow"), WrapperListener {
        /**
         * Counts setWrapper calls, so the test sees how many times a subscriber was told that init
         * ended.
         */
        var told = 0
        /**
         * Returned as the verify error. A non-empty value is expected to end up as errorMessage.
         */
        var verify = ""
        override fun getRequiredVersion() = ""
        override fun getVersionAndVerify() = ""
        override fun getVerifyError() = verify
        /**
         * Throws the given error when init starts, which drives the failure and retry states
         * below.
         */
        override fun initMain() { error?.let { throw it } }
        override fun setWrapper(wrapper: NetworkAdapter) { told++ }
    }

    /**
     * Runs block on the worker and then Cas.sync, so the states the worker sets are visible to the
     * asserts that follow.
     */
    private fun onWorker(block: () -> Unit) {
        CallHandler.postWorker(block)
        Cas.sync()
    }

    @Test fun anEntryWithNoSettingsGivesTheDefaults() {
        val empty = MediationInfoData("AppLovin", "", "")
        assertEquals(5, empty.getInt("id", 0, 5))
        assertEquals("d", empty.getString("id", "", "d"))
    }

    @Test fun adapterInitStates() {
        val ok = SlowAdapter()
        assertEquals(STATE_EMPTY, ok.state)
        // The adapter subscribes to its own init, so it is the listener whose setWrapper call is
        // counted.
        onWorker { ok.subscribeOnInit(ok); ok.initialize() }
        assertEquals(STATE_INITIALIZING, ok.state)
        ok.onInitialized(true, "")
        Cas.sync()
        assertEquals(STATE_INITIALIZED, ok.state)
        assertEquals(1, ok.told)

        val failing = SlowAdapter()
        onWorker { failing.initialize() }
        failing.onInitialized(false, "broken")
        Cas.sync()
        assertEquals(STATE_FAILED, failing.state)
        assertEquals("broken", failing.errorMessage)
        // A failed init falls back to STATE_EMPTY after 30 s, so it can be started again; 30.1 is
        // just past that.
        Cas.advance(30.1)
        assertEquals(STATE_EMPTY, failing.state)

        val silent = SlowAdapter()
        onWorker { silent.initialize() }
        // The init timeout is 15 s: the adapter is still initializing at 14.8 s and has timed out
        // by 15.1 s.
        Cas.advance(14.8)
        assertEquals(STATE_INITIALIZING, silent.state)
        Cas.advance(0.3)
        assertEquals(STATE_TIMEOUT, silent.state)

        val noSdk = SlowAdapter(NoClassDefFoundError("sdk"))
        onWorker { noSdk.initialize() }
        // NoClassDefFoundError from initMain fails the adapter at once, with SDK Not Found as the
        // message.
        assertEquals(STATE_FAILED, noSdk.state)
        assertEquals("SDK Not Found", noSdk.errorMessage)

        val unverified = SlowAdapter().apply { verify = "No app id" }
        onWorker { unverified.initialize() }
        // A non-empty getVerifyError becomes the adapter's errorMessage.
        assertEquals("No app id", unverified.errorMessage)

        // Without an activity the init is tried again a second later.
        val noActivity = SlowAdapter(ActivityNotFoundException())
        onWorker { noActivity.initialize() }
        // The error is cleared before the 1 s retry, so the retried init goes through.
        noActivity.error = null
        Cas.advance(1.1)
        // The lock is keyed by network name. It is set through ok but also stops the other Slow
        // instance below, and it does not undo noActivity's init, which had already restarted.
        ok.lockInitializeNetwork("Slow")
        noActivity.onInitialized(true, "")
        Cas.sync()
        assertEquals(STATE_INITIALIZED, noActivity.state)
        // A locked network does not start its init.
        val locked = SlowAdapter()
        onWorker { locked.initialize() }
        assertEquals(STATE_EMPTY, locked.state)
        // The lock is not tied to one instance, so it is released before the test ends.
        ok.unlockInitializeNetwork("Slow")
    }
}
