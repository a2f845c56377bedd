package com.cleversolutions.adapters

import android.app.Activity
import android.view.View
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationInfoData
import com.cleversolutions.internal.mediation.MediationManager
import com.cleversolutions.Cas
import com.cleversolutions.ContentEvents
import com.cleversolutions.adapters.kidoz.KidozAdapter
import com.cleversolutions.adapters.kidoz.KidozBannerAdapter
import com.cleversolutions.adapters.mintegral.MintegralAdapter
import com.cleversolutions.adapters.mintegral.MintegralInterstitialVideoAd
import com.cleversolutions.adapters.mintegral.MintegralRewardVideoAd
import com.cleversolutions.adapters.mytarget.MyTargetBidder
import com.cleversolutions.adapters.mytarget.MyTargetProvider
import com.cleversolutions.adapters.unity.UnityMediation
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.internal.InternalSettings
import com.ironsource.mediationsdk.IronSource
import com.mbridge.msdk.mbbid.out.CommonBidRequestParams
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.my.target.common.MyTargetPrivacy
import com.unity3d.ads.metadata.MetaData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/** IronSource, Kidoz, Mintegral, MoPub, myTarget, Unity, Vungle and Yandex each initialise, load and show their ad types through a CAS manager. */
@RunWith(RobolectricTestRunner::class)
class MoreAdaptersTest {
    private lateinit var activity: Activity

    @Before fun setUp() {
        activity = Cas.resumedActivity()
    }

    /** IronSource loads and shows; the user's saved CCPA opt-out reaches the SDK as do_not_sell. */
    @Test fun ironSource() {
        val settings = AndroidAdsDefaults.mediationSettings as InternalSettings
        settings.ccpaStatus = 1
        loadAndShow("IronSource", """{"appId":"k","inter_Id":"1","reward_Id":"2"}""", banners = false)
        settings.ccpaStatus = 0
        assertEquals("true", IronSource.metaData["do_not_sell"])
    }
    @Test fun kidoz() { loadAndShow("Kidoz", """{"AppID":"5","Token":"t"}""") }
    @Test fun mintegral() { loadAndShow("Mintegral", """{"appId":"a","apiKey":"k","banner_unit":1,"banner_placement":"p","inter_unit":2,"inter_placement":"p","reward_unit":3,"reward_placement":"p"}""") }
    @Test fun moPub() { loadAndShow("MoPub", """{"inter_Id":"i","banner_Id":"b","reward_Id":"r"}""") }
    @Test fun myTarget() { loadAndShow("myTarget", """{"inter_SlotID":1,"reward_SlotID":2,"banner_SlotID":3}""") }
    /** myTarget bids through its OpenRTB exchange (a local server here): the win notice goes out, the ad loads from the bid and its billing URL is sent on show. */
    @Test fun myTargetOpenRtb() {
        var url = ""
        val bids: MutableList<String> = Collections.synchronizedList(ArrayList())
        Cas.Server { method, _, body ->
            if (method != "POST") 200 to "" else JSONObject(body).getString("id").let { id ->
                bids += body
                200 to """{"id":"$id","seatbid":[{"bid":[{"id":"b1","impid":"$id","price":2.5,"nurl":"$url/win","burl":"$url/bill"}]}]}"""
            }
        }.use { server ->
            url = server.url
            MyTargetBidder.endpoint = "$url/bid"
            show(Cas.manager("myTarget", """{"inter_rtb":7,"appId":"12","sspId":3}""", 2), AdType.Interstitial)
            val requests = server.requests
            Cas.waitStepping(requests) { "GET /bill" in requests }
            assertEquals(listOf("POST /bid rtb 2.5", "GET /win", "GET /bill"), requests.take(3))
            val bid = JSONObject(bids[0])
            assertEquals("7", bid.getJSONArray("imp").getJSONObject(0).getString("tagid"))
            assertEquals("12", bid.getJSONObject("app").getString("id"))
            assertEquals(3, bid.getJSONObject("ext").getInt("pid"))
            assertEquals("bidder-token", bid.getJSONObject("user").getJSONObject("ext").getString("buyeruid"))
        }
    }

    @Test fun unity() { loadAndShow("Unity", """{"GameID":"1","banner_PlacementID":"b","inter_PlacementID":"i","reward_PlacementID":"r"}""") }
    @Test fun vungle() {
        val manager = loadAndShow("Vungle", """{"AppID":"a","banner_PlacementID":"b","mrec_PlacementID":"m","inter_PlacementID":"i","reward_PlacementID":"r"}""")
        banner(manager, AdSize.MEDIUM_RECTANGLE)
    }
    @Test fun yandex() { loadAndShow("Yandex", """{"banner_id":"b","inter_id":"i","reward_id":"r"}""") }

    /** myTarget: the manifest's MT_gdpr sets the GDPR consent and MT_ccpa the CCPA one; without them the saved consent and CCPA status apply. */
    @Test fun myTargetPrivacy() {
        AdapterRegistry.metaData = mutableMapOf("MT_gdpr" to "1", "MT_ccpa" to "1")
        MyTargetProvider().initMain()
        assertEquals(true, MyTargetPrivacy.userConsent)
        assertEquals(false, MyTargetPrivacy.ccpaUserConsent)
        AdapterRegistry.metaData = null
        val settings = AndroidAdsDefaults.mediationSettings as InternalSettings
        settings.userConsent = 2
        settings.ccpaStatus = 2
        MyTargetProvider().initMain()
        settings.userConsent = 0
        settings.ccpaStatus = 0
        assertEquals(false, MyTargetPrivacy.userConsent)
        assertEquals(true, MyTargetPrivacy.ccpaUserConsent)
    }

    /** Mintegral and Unity: without a manifest value the user's saved CCPA opt-out reaches the SDK. */
    @Test fun savedCcpaOptOut() {
        val settings = AndroidAdsDefaults.mediationSettings as InternalSettings
        settings.ccpaStatus = 1
        MintegralAdapter().apply { prepareSettings(MediationInfoData("Mintegral", "1", """{"appId":"a","apiKey":"k"}""")) }.initMain()
        UnityMediation().run()
        settings.ccpaStatus = 0
        assertEquals(true, MBridgeSDKFactory.getMBridgeSDK().doNotTrack)
        assertEquals(false, MetaData.committed["privacy.consent"])
    }

    /** A retried init, null texts from the SDKs and a too small Kidoz banner do not break the adapters. */
    @Test fun retriesAndSdkNulls() {
        val kidoz = KidozAdapter()
        kidoz.prepareSettings(MediationInfoData("Kidoz", "1", """{"AppID":"5","Token":"t"}"""))
        kidoz.initMain()
        kidoz.initMain()
        assertThrows(NotImplementedError::class.java) { kidoz.initBanner(MediationInfoData(), AdSize.MEDIUM_RECTANGLE) }
        val params = CommonBidRequestParams("p", "1")
        MintegralInterstitialVideoAd(params, "t").apply { onShowFail(null, null); onVideoLoadFail(null, null) }
        MintegralRewardVideoAd(params, "t").onAdClose(null, null)
        KidozBannerAdapter().apply { loadAd(); onBannerError(null) }
        // The agents' async work ends before the next test needs the SDK's worker.
        var drained = false
        CallHandler.postWorkerDelayed(300) { drained = true }
        Cas.waitStepping { drained }
    }




    /** Waits for a [type] ad, shows it and checks the events the app gets. */
    private fun show(manager: MediationManager, type: AdType) {
        Cas.waitStepping("${manager.settings.providers[0]!!.net} $type") { manager.isReady(type) }
        val events = ContentEvents()
        val task = if (type == AdType.Rewarded) MediationManager.showRewarded else MediationManager.showInterstitial
        CallHandler.runOnWorker(manager.ManagerTask(task, activity, events))
        Cas.waitStepping(events.log) { "closed" in events.log }
        assertEquals("$type", listOf("shown", "complete", "closed"), events.log)
    }

    /** Interstitial and rewarded load and show, then a banner loads, shows and hides. */
    private fun loadAndShow(net: String, settings: String, banners: Boolean = true): MediationManager {
        val manager = Cas.manager(net, settings, if (banners) 7 else 6)
        show(manager, AdType.Interstitial)
        show(manager, AdType.Rewarded)
        if (banners) banner(manager, AdSize.BANNER)
        return manager
    }

    /** A banner view of [size] loads, shows its ad and hides it. */
    private fun banner(manager: MediationManager, size: AdSize) {
        val events = ContentEvents()
        val view = CASBannerView(activity).apply { this.manager = manager; this.size = size; contentCallback = events }
        activity.setContentView(view)
        view.loadAd()
        Cas.waitStepping("$size") { view.childCount == 1 }
        assertEquals(listOf("shown"), events.log)
        view.visibility = View.GONE
        Cas.waitStepping("$size hide") { view.childCount == 0 }
    }
}
