/*
 * Robolectric tests that drive each ad network adapter through a manager from Cas.manager and
 * check what the app would see. Most tests call loadAndShow, which waits for settled interstitial
 * and rewarded slots, shows each through a ManagerTask on the worker, checks the ContentEvents
 * log, then loads and hides a CASBannerView. It returns the first bid price per type for the CPM
 * checks. Other tests call agents, listeners and error handlers directly.
 */
package com.cleversolutions.adapters

import android.app.Activity
import android.view.View
import com.cleversolutions.adapters.adcolony.AdColonyBidding
import com.cleversolutions.adapters.adcolony.FullscreenAgent
import com.cleversolutions.adapters.admob.AdMobAdapter
import com.cleversolutions.adapters.applovin.AppLovinMediationAdapter
import com.cleversolutions.adapters.audiencenet.AudienceNetworkBidder
import com.cleversolutions.adapters.fairbid.FairBidAdapter
import com.cleversolutions.adapters.fairbid.FairBidBiddingUnit
import com.cleversolutions.adapters.fairbid.FairBidInterstitialAd
import com.cleversolutions.adapters.fairbid.FairBidRewardedAd
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.Cas
import com.cleversolutions.ContentEvents
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.display.BaseAdController
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationInfoData
import com.cleversolutions.internal.mediation.MediationManager
import com.facebook.ads.internal.settings.AdInternalSettings
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.inmobi.ads.InMobiAdRequestStatus
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shared.adapters.common.inmobi.handleInMobiLoadError
import shared.ads.util.errors.handleAppLovinLoadError
import java.net.InetSocketAddress
import java.util.Calendar
import java.util.Collections

/** AdMob, AppLovin, Audience Network, AdColony, SuperAwesome, InMobi and FairBid each initialise, load and show their ad types through a CAS manager. */
@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    /**
     * Set before each test by setUp; fullscreen shows and banner views both use it.
     */
    private lateinit var activity: Activity

    @Before fun setUp() {
        activity = Cas.resumedActivity()
    }

    /**
     * The settings hold one unit id per ad type, and loadAndShow checks all three.
     */
    @Test fun adMob() { loadAndShow("AdMob", """{"banner_AdUnit":"b","inter_AdUnit":"i","reward_AdUnit":"r"}""") }

    @Test fun appLovin() { loadAndShow("AppLovin", """{"SDK_KEY":"k","banner_zoneID":"b","inter_zoneID":"i","reward_zoneID":"r"}""") }

    @Test fun audienceNetwork() { loadAndShow("Facebook", """{"appId":"a","banner_PlacementID":"b","inter_PlacementID":"i","reward_PlacementID":"r"}""") }

    @Test fun adColony() {
        loadAndShow("AdColony", """{"appId":"a","banner_Id":"b","inter_Id":"i","reward_Id":"r"}""")
        // The reward listener is global: a rewarded agent takes no reward from another zone's show.
        val rewarded = FullscreenAgent("r", true, null)
        val inter = FullscreenAgent("i", false, null)
        // Only the rewarded agent gets a listener, so the log holds just its reward and close.
        val log = record(rewarded)
        rewarded.loadAd(); inter.loadAd()
        // Both load before either shows, so the interstitial shows while the rewarded agent still
        // listens.
        Cas.waitStepping { rewarded.isLoaded() && inter.isLoaded() }
        rewarded.showAd()
        Cas.waitStepping(log) { "closed" in log }
        inter.showAd()
        // This gives the interstitial's posted callbacks time to run; a reward taken from them
        // would add an entry.
        Cas.advance(0.5)
        // Exactly one reward and one close, both from the rewarded agent's own show.
        assertEquals(listOf("complete", "closed"), log)
    }

    @Test fun superAwesome() { loadAndShow("SuperAwesome", """{"banner_Id":1,"inter_Id":2,"reward_Id":3}""") }

    @Test fun inMobi() { loadAndShow("InMobi", """{"AccountID":"a","banner_PlacementID":1,"inter_PlacementID":2,"reward_PlacementID":3}""") }

    @Test fun maxBidding() {
        // The _rtb keys make each type bid, so loadAndShow finds a bid item and stores its USD
        // price.
        val prices = loadAndShow("AppLovin", """{"SDK_KEY":"k","banner_rtb":"b","inter_rtb":"i","reward_rtb":"r"}""")
        // MAX revenue is per impression: 0.002 USD gives a CPM of 2.
        assertEquals(2.0, prices[AdType.Interstitial]!!, 1e-9)
    }

    @Test fun fairBid() {
        val prices = loadAndShow("FairBid", """{"appId":1,"banner_Id":1,"inter_Id":2,"reward_Id":3}""")
        // The net payout is per impression: 0.0015 USD gives a CPM of 1.5.
        assertEquals(1.5, prices[AdType.Rewarded]!!, 1e-9)
        // Two placements load at once through the one static listener: each unit gets its own fill.
        val units = listOf(5, 6).map { FairBidBiddingUnit(2, MediationInfoData("FairBid", "1", "{}"), it) }
        // Each unit gets an interstitial agent for its own placement id; both start loading before
        // either has a fill.
        units.forEach { it.agent = FairBidInterstitialAd("${it.placementId}", it).apply { loadAd() } }
        // A fill reaching the wrong unit would leave one bid null, and this wait would not end.
        Cas.waitStepping { units.all { it.bid != null } }
        // A skipped rewarded view closes without a reward.
        val agent = FairBidRewardedAd("7", FairBidBiddingUnit(4, MediationInfoData("FairBid", "1", "{}"), 7))
        // The listener is attached right after loadAd, before the completion and hide callbacks
        // below.
        val log = record(agent.apply { loadAd() })
        // false marks the view as not completed; the close comes from the hide that follows.
        agent.onCompletion("7", false)
        agent.onHide("7")
        Cas.waitStepping(log) { "closed" in log }
        assertEquals(listOf("closed"), log)
    }

    /** FairBid and AppLovin set Audience Network's limited data use (LDU) through its settings class. */
    @Test fun facebookDataProcessing() {
        // Each setter is bound to a fresh adapter; both run true then false, so the second starts
        // from an empty list.
        for (set in listOf(FairBidAdapter()::setFacebookDataProcessing,
                AppLovinMediationAdapter("AppLovin")::setFacebookDataProcessing)) {
            set(true)
            assertEquals(listOf("LDU"), AdInternalSettings.dataProcessingOptions.toList())
            set(false)
            assertEquals(listOf<String>(), AdInternalSettings.dataProcessingOptions.toList())
        }
    }

    @Test fun inMobiBidding() {
        val prices = loadAndShow("InMobi", """{"AccountID":"a","banner_rtb":1,"inter_rtb":2,"reward_rtb":3}""")
        assertEquals(1.5, prices[AdType.Interstitial]!!, 1e-9)
    }

    /** AdColony and Audience Network bid over OpenRTB: a local server bids, its win notice is called, the winner loads and shows. */
    @Test fun openRtbBidders() {
        // Synchronized because the server's handler threads append while the test thread reads.
        val bodies: MutableList<String> = Collections.synchronizedList(ArrayList())
        // Port 0 lets the system pick a free port; the URL uses the one bound.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val url = "http://127.0.0.1:${server.address.port}"
        // Each request is logged as method, path with query and body, matched below by prefix and
        // substring.
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            bodies += "${ex.requestMethod} ${ex.requestURI} $body"
            // A GET, the win notice, gets an empty object; a bid POST gets one USD bid at 2.5
            // echoing the request id, with its nurl back at /win here.
            val reply = if (ex.requestMethod == "GET") "{}" else {
                val id = JSONObject(body).getString("id")
                """{"seatbid":[{"bid":[{"impid":"$id","price":2.5,"adm":"markup","nurl":"$url/win"}]}],"cur":"USD"}"""
            }
            val bytes = reply.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            AdColonyBidding.host = url
            AudienceNetworkBidder.host = url
            // With age 30 the expected yob is the current year minus 30.
            AndroidAdsDefaults.targeting.age = 30
            val colony = loadAndShow("AdColony", """{"appId":"a","sspId":"s","banner_rtb":"b","inter_rtb":"i","reward_rtb":"r"}""")
            assertEquals(2.5, colony[AdType.Interstitial]!!, 1e-9)
            // The banner bid asks for the largest slot under the banner's height.
            assertTrue(bodies.any { it.startsWith("POST /bid_request?ssp_id=s") && "\"banner\": {\"h\":50,\"w\":320" in it })
            // The video imp takes the screen's pixel size, short side first in portrait; the user, the year of birth.
            val dm = activity.resources.displayMetrics
            assertTrue(bodies.any { "\"video\": {\"w\":${minOf(dm.widthPixels, dm.heightPixels)},\"h\":${maxOf(dm.widthPixels, dm.heightPixels)}," in it })
            assertTrue(bodies.any { "\"yob\":${Calendar.getInstance().get(Calendar.YEAR) - 30}" in it })
            val fb = loadAndShow("Facebook", """{"appId":"a","platformId":"p","banner_rtb":"b","inter_rtb":"i","reward_rtb":"r"}""")
            assertEquals(2.5, fb[AdType.Rewarded]!!, 1e-9)
            assertTrue(bodies.any { it.startsWith("POST /a/placementbid.ortb") && "\"platformid\":\"p\"" in it })
            assertTrue(bodies.any { it.startsWith("GET /win") })
        } finally {
            // Runs even after a failed assertion; stop(0) waits no time for exchanges still open.
            AndroidAdsDefaults.targeting.age = 0
            server.stop(0)
        }
    }

    /** Load errors become load failures with the retry delay each network's error calls for. */
    @Test fun loadErrorMapping() {
        // Records each postLoadFailed as the error text and the delay in seconds; loads and shows
        // do nothing.
        val agent = object : MediationAgent() {
            val log = ArrayList<String>()
            override fun loadAd() {}
            override fun showAd() {}
            override fun postLoadFailed(error: String, delaySec: Float) { log += "$error $delaySec" }
        }
        handleAppLovinLoadError(agent, 204)
        handleAppLovinLoadError(agent, 500)
        handleInMobiLoadError(agent, InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL))
        handleInMobiLoadError(agent, InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR))
        AdMobAdapter.AdMobBannerListener(agent).onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "none"))
        AdMobAdapter.AdMobBannerListener(agent).onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "oops"))
        // In call order: AppLovin 204 gives No Fill with -1.0 and 500 an error with 180.0; InMobi
        // no fill gives 120.0 and an internal error -1.0; AdMob no fill gives 120.0 and an
        // internal error its own message with 300.0.
        assertEquals(listOf("No Fill -1.0", "Error code: 500 180.0", "No Fill 120.0", "INTERNAL_ERROR -1.0",
            "No Fill 120.0", "oops 300.0"), agent.log)
    }



    /** Records the reward ("complete") and the close that [agent] reports. */
    private fun record(agent: MediationAgent): MutableList<String> {
        // Synchronized, since the waits read the log while agent callbacks append to it.
        val log: MutableList<String> = Collections.synchronizedList(ArrayList())
        // Wraps the rewarded controller of a separate manager for net none; only completion and
        // close are logged.
        agent.listener = object : BaseAdController(Cas.manager("none", "{}", 4).getAdController(AdType.Rewarded)!!, null) {
            override fun onAdCompleted(agent: MediationAgent) { log += "complete" }
            override fun onAdClosed(agent: MediationAgent) { log += "closed" }
        }
        return log
    }

    /** A manager with [net] alone in each waterfall: interstitial and rewarded load and show, then a banner loads, shows and hides. */
    private fun loadAndShow(net: String, settings: String, banners: Boolean = true): Map<AdType, Double> {
        val prices = HashMap<AdType, Double>()
        // The last argument depends only on banners: 7 with them, 6 without.
        val manager = Cas.manager(net, settings, if (banners) 7 else 6)
        for (type in listOf(AdType.Interstitial, AdType.Rewarded)) {
            // A bid win settles (showState back to 0) a moment after isReady turns true.
            Cas.waitStepping("$net $type") { manager.isReady(type) && manager.getAdController(type)!!.showState == 0 }
            // Only the first bid item is read; a type loaded without a bid gets no map entry.
            manager.getAdController(type)!!.biddingAgent.bidItems.firstOrNull()?.let { prices[type] = it.bidPriceUSD }
            val events = ContentEvents()
            val task = if (type == AdType.Rewarded) MediationManager.showRewarded else MediationManager.showInterstitial
            // The show task runs on the worker; events collects what the app would get.
            CallHandler.runOnWorker(manager.ManagerTask(task, activity, events))
            Cas.waitStepping("$net $type ${events.log}") { "closed" in events.log }
            assertEquals("$net $type", "shown", events.log.first())
            assertTrue(events.shownBy, events.shownBy.startsWith("com.cleversolutions.adapters."))
            if (type == AdType.Rewarded) assertTrue("$net reward", "complete" in events.log)
        }
        if (banners) {
            val events = ContentEvents()
            // Same manager at the standard banner size, reporting to events.
            val view = CASBannerView(activity).apply { this.manager = manager; size = AdSize.BANNER; contentCallback = events }
            activity.setContentView(view)
            view.loadAd()
            Cas.waitStepping { view.childCount == 1 }
            assertEquals(listOf("shown"), events.log)
            assertTrue(events.shownBy, events.shownBy.startsWith("com.cleversolutions.adapters."))
            view.visibility = View.GONE
            // Hiding the view must make it remove the ad view again.
            Cas.waitStepping { view.childCount == 0 }
        }
        return prices
    }

}
