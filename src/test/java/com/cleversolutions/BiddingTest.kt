/*
 * Runs an interstitial auction between two fake networks against a local HTTP server that plays
 * the OpenRTB bidder. Each Bidder POSTs one impression named "imp-<network>", and reply answers it
 * with that network's price from prices. The reply includes win and loss URLs whose macros the SDK
 * fills in. The test advances the SDK's clock until the manager is ready and a loss notice has
 * arrived. It then checks the winning bid, the notices' prices and reason, and that showing the ad
 * shows the winner's agent.
 */
package com.cleversolutions

import ads.providers.CasAdProvider
import android.content.Context
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.mediation.MediationManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/** Bidding: the OpenRTB exchange with a local bidder, then the win and loss notices. */
@RunWith(RobolectricTestRunner::class)
class BiddingTest {
    /**
     * The SDK keeps its state process-wide, so each test starts from a reset.
     */
    @Before fun setUp() = Cas.reset()

    /** Bids through [url]: POSTs an OpenRTB request for one impression named after its network. */
    class Bidder(info: AgentSettings, private val adapter: FakeAdapter, private val url: String) : BidRequest(2, info, false) {
        // A synchronized list, because prepare may run on the SDK's threads while the test reads
        // the list.
        val posts: MutableList<JSONObject> = Collections.synchronizedList(ArrayList())

        override fun prepare(context: Context, format: Int, adSettings: AdSettings, floor: String) {
            // The impression id carries the network name, which is how reply finds the price to
            // bid.
            auctionId = "imp-$network"
            val body = JSONObject().put("test", format)
                .put("imp", JSONArray().put(JSONObject().put("id", auctionId).put("bidfloor", floor)))
            // The body is recorded before sending, so the test can read exactly what was posted.
            posts += body
            sendPostRequest("$url/bid", body.toString())
        }

        override fun parseBidResponse(response: JSONObject) {
            super.parseBidResponse(response)
            // A response with no bid ends as a failure with 204; any bid reports success.
            if (bid == null) fail(BidError(204, "No bid", null), null, -1) else onBidSuccess()
        }

        // The winner's agent comes from the adapter's interstitial path, so the adapter's agents
        // list holds the agent whose show count is checked.
        override fun createAgent(): MediationAgent = adapter.initInterstitial(requestData)
    }

    /**
     * Facebook bids 3.0 and AdMob 1.0, so Facebook must win.
     */
    private val prices = mapOf("AdMob" to 1.0, "Facebook" to 3.0)
    private var base = ""

    private fun reply(method: String, path: String, body: String): Pair<Int, String> {
        // Win and loss notices arrive as GETs; they get an empty 200 and are only recorded.
        if (method != "POST") return 200 to ""
        val imp = JSONObject(body).getJSONArray("imp").getJSONObject(0).getString("id")
        // getValue throws for a network with no price.
        val price = prices.getValue(imp.removePrefix("imp-"))
        // The escaped dollar signs keep the AUCTION_ macros as literal text for the SDK to fill in
        // before calling the URLs.
        val bid = JSONObject().put("impid", imp).put("price", price).put("adm", "markup")
            .put("nurl", "$base/win?imp=\${AUCTION_IMP_ID}&price=\${AUCTION_PRICE}")
            .put("lurl", "$base/loss?imp=\${AUCTION_IMP_ID}&reason=\${AUCTION_LOSS}&price=\${AUCTION_PRICE}")
        return 200 to JSONObject().put("bidid", "b1").put("cur", "USD")
            .put("seatbid", JSONArray().put(JSONObject().put("seat", "s").put("bid", JSONArray().put(bid)))).toString()
    }

    @Test fun highestBidWinsAndTheOtherHearsItLost() = Cas.Server(::reply).use { server ->
        base = server.url
        // Registers a fake adapter for each network. Each one returns its own Bidder only for the
        // format value 2 and null for any other.
        val adapters = Cas.install(Cas.settings("AdMob", "Facebook"))
        val bidders = adapters.map { adapter ->
            Bidder(com.cleversolutions.internal.mediation.MediationInfoData(adapter.getNet(), "1", "{}"), adapter, server.url)
        }
        adapters.forEachIndexed { i, adapter -> adapter.bidder = { format, _ -> bidders[i].takeIf { format == 2 } } }
        CasAdProvider.initialize(Cas.activity())
        // Eleven seconds of SDK clock, moved in 100 ms steps, so the auction's timed work can run.
        Cas.advance(11.0)
        val manager = AdsSettings.mediationManager as MediationManager
        // Waiting for the loss notice as well as readiness makes sure both notices have been sent
        // before they are checked.
        Cas.waitFor { manager.isReady(AdType.Interstitial) && server.requests.any { it.startsWith("GET /loss") } }
        val bidding = manager.interstitialController.biddingAgent
        assertSame(bidders[1], bidding.winningBid)
        assertEquals(3.0, bidding.getBidPrice(), 0.0)
        // Each bidder asked once, with the header of OpenRTB 2.5 and no test flag.
        assertEquals(listOf("POST /bid rtb 2.5", "POST /bid rtb 2.5"), server.requests.filter { it.startsWith("POST") })
        assertEquals(0, bidders[0].posts.single().getInt("test"))
        // The clearing price is the next bid below the winner's; the loser hears 102 at the winner's price.
        assertTrue(server.requests.contains("GET /win?imp=imp-Facebook&price=1"))
        assertTrue(server.requests.contains("GET /loss?imp=imp-AdMob&reason=102&price=3"))
        // The winner's agent is what shows.
        val events = Events()
        CasAdProvider.show(events, Cas.activity(), false)
        Cas.waitFor { "opened" in events.list }
        // Exactly one of Facebook's interstitial agents exists, and it was shown once.
        assertEquals(1, (adapters[1].agents.single { it.adType == AdType.Interstitial } as FakeAgent).shown)
    }
}
