package com.cleversolutions.adapters

import android.app.Activity
import android.os.Looper
import android.view.View
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.AdsSettingsData
import com.cleversolutions.internal.AppContextService
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationInfoData
import com.cleversolutions.internal.mediation.MediationManager2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

/** Each network of part 2 initialises, loads and shows its ad types through a CAS manager. */
@RunWith(RobolectricTestRunner::class)
class Part2AdaptersTest {
    private lateinit var activity: Activity

    @Before fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdapterRegistry.adapters.clear()
        AdsSettings.managers.clear()
        AdsSettings.service = AppContextService(activity.application)
        AdsSettings.appContext = activity.application
        AdsSettings.onActivityResumed(activity)
    }

    @Test fun ironSource() { loadAndShow("IronSource", """{"appId":"k","inter_Id":"1","reward_Id":"2"}""", banners = false) }
    @Test fun kidoz() { loadAndShow("Kidoz", """{"AppID":"5","Token":"t"}""") }
    @Test fun mintegral() { loadAndShow("Mintegral", """{"appId":"a","apiKey":"k","banner_unit":1,"banner_placement":"p","inter_unit":2,"inter_placement":"p","reward_unit":3,"reward_placement":"p"}""") }
    @Test fun moPub() { loadAndShow("MoPub", """{"inter_Id":"i","banner_Id":"b","reward_Id":"r"}""") }
    @Test fun myTarget() { loadAndShow("myTarget", """{"inter_SlotID":1,"reward_SlotID":2,"banner_SlotID":3}""") }
    @Test fun unity() { loadAndShow("Unity", """{"GameID":"1","banner_PlacementID":"b","inter_PlacementID":"i","reward_PlacementID":"r"}""") }
    @Test fun vungle() { loadAndShow("Vungle", """{"AppID":"a","banner_PlacementID":"b","inter_PlacementID":"i","reward_PlacementID":"r"}""") }
    @Test fun yandex() { loadAndShow("Yandex", """{"banner_id":"b","inter_id":"i","reward_id":"r"}""") }

    private class Events : AdCallback {
        val log: MutableList<String> = Collections.synchronizedList(ArrayList())
        override fun onShown(ad: AdStatusHandler) { log += "shown" }
        override fun onShowFailed(message: String) { log += "failed $message" }
        override fun onClicked() { log += "clicked" }
        override fun onComplete() { log += "complete" }
        override fun onClosed() { log += "closed" }
    }

    private fun waitFor(what: Any = "", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            check(System.currentTimeMillis() < end) { "Timed out $what" }
            Thread.sleep(5)
        }
    }

    /** A manager with [net] alone in each waterfall: interstitial and rewarded load and show, then a banner loads, shows and hides. */
    private fun loadAndShow(net: String, settings: String, banners: Boolean = true): MediationManager2 {
        val data = AdsSettingsData().apply {
            providers = arrayOf(MediationInfoData(net, "1", settings))
            banner = intArrayOf(0)
            interstitial = this.banner
            rewarded = this.banner
            bEcpm = floatArrayOf(1f)
            iEcpm = bEcpm
            rEcpm = bEcpm
            userIP = "127.0.0.1"
            actual = true
        }
        val manager = MediationManager2("test", data, if (banners) 7 else 6, null)
        for ((type, task) in listOf(AdType.Interstitial to MediationManager2.showInterstitial, AdType.Rewarded to MediationManager2.showRewarded)) {
            waitFor("$net $type") { manager.isReady(type) }
            val events = Events()
            CallHandler.runOnWorker(manager.ManagerTask(task, activity, events))
            waitFor(events.log) { "closed" in events.log }
            assertEquals("$net $type", listOf("shown", "complete", "closed"), events.log)
        }
        if (banners) {
            val events = Events()
            val view = CASBannerView(activity).apply { this.manager = manager; size = AdSize2.BANNER; contentCallback = events }
            activity.setContentView(view)
            view.loadAd()
            waitFor("$net banner") { view.childCount == 1 }
            assertEquals(listOf("shown"), events.log)
            view.visibility = View.GONE
            waitFor("$net hide") { view.childCount == 0 }
        }
        return manager
    }
}
