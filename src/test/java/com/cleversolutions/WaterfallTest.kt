package com.cleversolutions

import ads.providers.CasAdProvider
import com.cleversolutions.ads.AdType
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.mediation.MediationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Waterfall: levels walked, agents made through the adapters, retries, the best ready agent. */
@RunWith(RobolectricTestRunner::class)
class WaterfallTest {
    @Before fun setUp() = Cas.reset()

    private fun start(vararg nets: String): Pair<MediationManager, List<FakeAdapter>> {
        val adapters = Cas.install(Cas.settings(*nets))
        CasAdProvider.initialize(Cas.activity())
        Cas.advance(11.0)
        return AdsSettings.mediationManager as MediationManager to adapters
    }

    @Test fun aFailedNetworkRetriesLaterAndTheNextFills() {
        val adapters = Cas.install(Cas.settings("AdMob", "Unity"))
        adapters[0].fail = true
        CasAdProvider.initialize(Cas.activity())
        Cas.advance(11.0)
        val manager = AdsSettings.mediationManager as MediationManager
        Cas.waitFor { manager.isReady(AdType.Interstitial) }
        val failed = adapters[0].agents.first { it.adType == AdType.Interstitial }
        val unity = adapters[1].agents.first { it.adType == AdType.Interstitial }
        assertSame(unity, manager.interstitialController.waterfall.findReadyAgent())
        // Failed with the default delay: waits retryDelay (50 s in cache mode 2), which then grows.
        assertEquals(3, failed.state)
        assertTrue(!failed.canRetry())
        assertEquals(60_000L, failed.retryDelay)
        assertTrue(failed.nextAttemptTime - System.currentTimeMillis() in 40_000L..50_000L)
    }

    @Test fun levelsFromTheHighestDown() {
        // Eight ids or more walk the levels: the level 2 networks first, level 1 once they fail.
        val adapters = Cas.install(Cas.settings("AdMob", "Unity", "Yandex", "InMobi", "Kidoz", "Mintegral", "AdColony", "MoPub").apply {
            providers.forEachIndexed { i, p -> p!!.lvl = if (i < 2) 1 else if (i < 4) 2 else 0 }
        })
        adapters.forEach { it.fail = true }
        adapters[0].fail = false
        CasAdProvider.initialize(Cas.activity())
        Cas.advance(11.0)
        val manager = AdsSettings.mediationManager as MediationManager
        Cas.waitFor { manager.isReady(AdType.Interstitial) }
        // Level 2 (Yandex, InMobi), then level 1, where AdMob loads and ends the walk.
        assertEquals(listOf("Yandex", "InMobi", "AdMob"), Cas.loads.filter { it.endsWith("Interstitial") }.map { it.substringBefore(' ') })
        assertEquals("AdMob", manager.interstitialController.waterfall.findReadyAgent()!!.net)
    }
}
