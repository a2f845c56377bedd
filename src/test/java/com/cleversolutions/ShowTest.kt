/*
 * Drives showing through CasAdProvider with one fake network installed. start builds the manager
 * and lets the settings wait pass. The tests then poll for readiness, show into an Events
 * recorder, and check what the fake agent and FullscreenAdController saw. A show is refused when
 * nothing is ready, while an ad is up, or inside the impression interval. The banner test follows
 * a CASBannerView through its first load and one refresh.
 */
package com.cleversolutions

import ads.providers.CasAdProvider
import android.widget.FrameLayout
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.display.FullscreenAdController
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationManager
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Show an interstitial through CasAdProvider; a banner that loads and refreshes. */
@RunWith(RobolectricTestRunner::class)
class ShowTest {
    @Before fun setUp() = Cas.reset()

    /**
     * Installs settings with one network, initializes, and advances 11 s past the settings wait.
     * It returns the manager with the fake adapter that makes its agents.
     */
    private fun start(): Pair<MediationManager, FakeAdapter> {
        val (admob) = Cas.install(Cas.settings("AdMob"))
        CasAdProvider.initialize(Cas.activity())
        Cas.advance(11.0)
        return AdsSettings.mediationManager as MediationManager to admob
    }

    @Test fun nothingReadyClosesAtOnce() {
        CasAdProvider.initialize(Cas.activity())
        val events = Events()
        // With nothing loaded the show fails at once: only closed is reported and no opened.
        CasAdProvider.show(events, Cas.activity(), false)
        assertEquals(listOf("closed"), events.list)
    }

    @Test fun showOpensThenCloses() {
        val (manager, admob) = start()
        Cas.waitFor { manager.isReady(AdType.Interstitial) }
        // The interstitial agent is taken from the adapter, so the test can count its shows and
        // close the ad itself.
        val agent = admob.agents.first { it.adType == AdType.Interstitial } as FakeAgent
        val events = Events()
        CasAdProvider.show(events, Cas.activity(), false)
        Cas.waitFor { events.list == listOf("opened") }
        assertEquals(1, agent.shown)
        // currentAdId holds the network name of the ad now on screen.
        assertEquals("AdMob", FullscreenAdController.currentAdId)
        // A second show while the ad is up is refused.
        var refused: String? = null
        manager.show(Cas.activity(), object : AdCallback {
            override fun onShowFailed(message: String) { refused = message }
        })
        Cas.waitFor { refused == "Ad already displayed." }
        agent.close()
        // The short advance lets the close pass through before polling for the closed event.
        Cas.advance(0.3)
        Cas.waitFor { "closed" in events.list }
        // Load results come from the worker; content events on the main thread.
        assertEquals(listOf("opened", "closed"), events.list.filter { it != "loaded" })
        assertEquals(null, FullscreenAdController.currentAd)
        // Closing left a recorded impression time, which the interval check in impressionInterval
        // reads.
        assertTrue(AdapterRegistry.lastImpressionTime.get() > 0)
        // The closed ad reloads.
        Cas.waitFor { manager.isReady(AdType.Interstitial) }
    }

    @Test fun impressionInterval() {
        val (manager) = start()
        Cas.waitFor { manager.isReady(AdType.Interstitial) }
        AndroidAdsDefaults.mediationSettings.interstitialInterval = 30
        AdapterRegistry.lastImpressionTime.set(System.currentTimeMillis())
        // A 30 s interval and an impression stamped now make the next interstitial too early, so
        // isReady is false though an ad is loaded.
        assertFalse(manager.isReady(AdType.Interstitial))
        assertEquals("The interval between impressions Ad has not yet passed.",
            manager.interstitialController.checkShowError(true, true))
        val events = Events()
        CasAdProvider.show(events, Cas.activity(), false)
        // A show refused for the interval reports only closed through the provider.
        assertEquals(listOf("closed"), events.list)
    }

    @Test fun bannerLoadsAndRefreshes() {
        val (manager, admob) = start()
        val activity = Cas.activity()
        val frame = FrameLayout(activity)
        activity.setContentView(frame)
        // loadBanner adds a CASBannerView as the frame's first child, bound to the same manager.
        CasAdProvider.loadBanner(frame)
        val view = frame.getChildAt(0) as CASBannerView
        assertSame(manager, view.manager)
        Cas.waitFor { view.childCount == 1 }
        // The view asks to load on creation and on attach; let those settle.
        Cas.advance(1.0)
        val banners = { admob.agents.filter { it.adType == AdType.Banner }.map { (it as FakeBannerAgent).getView() } }
        val first = view.getChildAt(0)
        // The view on show is one of the banner views the fake adapter made.
        assertTrue(first in banners())
        // The refresh timer counts the 30 s down once a second, then loads the next ad.
        Cas.advance(25.0)
        assertSame(first, view.getChildAt(0))
        // After 25 s the old banner is still up. Seven more seconds pass the 30 s refresh, and the
        // next banner replaces it, leaving one child.
        Cas.advance(7.0)
        Cas.waitFor { view.getChildAt(0) !== first && view.childCount == 1 }
        assertSame(banners().last(), view.getChildAt(0))
        // No banner error event was logged along the way.
        assertTrue(YandexMetrica.events.none { it.key == "CAS_BANNER_ERROR" })
    }
}
