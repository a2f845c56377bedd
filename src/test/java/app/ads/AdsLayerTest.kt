/*
 * Robolectric tests of the ad layer: how remote config values pick the provider and block ads, how
 * the XML banner is set up, and how each provider's show, preload and banner calls report to an
 * AdsListener. The remote helper writes the values to a temporary properties file and points
 * FirebaseRemoteConfig.FILE_PROPERTY at it before fetching. The fetch completes on the main
 * looper, so tests call idle before asserting. The shared AdsManager and AdMobProvider state, the
 * system property and the default locale are reset around each test.
 */
package app.ads

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import ads.providers.AdMobProvider
import ads.providers.AdProvider
import ads.providers.AppLovinProvider
import ads.providers.CasAdProvider
import ads.providers.FacebookAdProvider
import ads.providers.IronSourceAdManager
import ads.providers.IronSourceInterstitialListener
import app.ads.core.AdsListener
import app.ads.core.AdsManager
import app.ads.core.PreloadAction
import app.ads.core.ResetAction
import app.ads.core.ShowAction
import app.cleaner.main.common.ads.AdsHandler
import com.alrolix.mastercleanerpro.R
import com.google.android.gms.AdView
import com.google.android.gms.AdsProvider
import com.google.android.gms.MobileAds
import com.google.android.gms.ads.AdSize
import com.google.android.gms.remoteconfig.fetcher.RemoteConfigFetcher
import com.google.android.gms.utils.StateProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.yandex.metrica.YandexMetrica
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AdsLayerTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val listener = object : AdsListener {
        override fun adsLoaded() { events += "loaded" }
        override fun adsClosed() { events += "closed" }
        override fun adsOpened() { events += "opened" }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Serves these remote values, fetches them and lets AdsProvider work out blocking again. */
    private fun remote(vararg values: Pair<String, String>) {
        MobileAds.initialize(ctx, "app")
        val f = File.createTempFile("remote", ".properties").apply { deleteOnExit() }
        // Each call rewrites the whole file, so keys from an earlier call are gone; with no pairs
        // the file is empty.
        f.writeText(values.joinToString("\n") { "${it.first}=${it.second}" })
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, f.path)
        RemoteConfigFetcher().fetch()
        idle()
        AdsProvider.init(ctx, "app")
    }

    /**
     * Returns null if the callback has not run by the time saveToWaiting returns; the tests expect
     * true or false, so after remote() the answer is already known.
     */
    private fun blocked(): Boolean? {
        var got: Boolean? = null
        AdsProvider.saveToWaiting { got = it }
        return got
    }

    @Before fun reset() {
        com.cleversolutions.Cas.closeOutsideHosts()
        remote()
        AdMobProvider.interstitialAd = null
        AdMobProvider.loadFailed = false
    }

    /**
     * Drops the file setting so later fetches find none, and undoes the locale change made by the
     * blocking test.
     */
    @After fun restore() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
        Locale.setDefault(Locale.US)
    }

    /**
     * With no file set, the fetch finishes only once the looper runs; waiting listeners then hear
     * not blocked, and the ads type and interstitial key fall back to the values given.
     */
    @Test fun initOfflineUsesDefaultsAndTellsWaitingListeners() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
        MobileAds.initialize(ctx, "app")
        var got: Boolean? = null
        AdsProvider.saveToWaiting { got = it }
        var hasData = false
        StateProvider.onHasDataListener.add { hasData = true }
        RemoteConfigFetcher().fetch()
        assertEquals(false, hasData)
        idle()
        assertEquals(true, hasData)
        assertEquals(false, got)
        assertEquals(0, AdsProvider.getAdsType(ctx, 0))
        assertEquals("id", AdsProvider.getInterstitialKey(ctx, "id"))
    }

    @Test fun adsTypePicksTheProviderAndRunsQueuedActions() {
        val expected = listOf("1" to IronSourceAdManager, "2" to AppLovinProvider, "3" to FacebookAdProvider,
            "4" to CasAdProvider, "0" to AdMobProvider, "9" to AdMobProvider)
        for ((type, provider) in expected) {
            remote("ads_type" to type)
            AdsManager.provider = null
            var ran = 0
            AdsManager.runWhenReady { ran++ }
            // Saving the init listener picks the provider and must run the queued action exactly
            // once; 9, outside 1 to 4, falls back to AdMob like 0.
            AdsProvider.saveToWaiting(AdsInitListener(AdsHandler(activity), activity))
            idle()
            assertSame(type, provider, AdsManager.provider)
            assertEquals(1, ran)
        }
    }

    @Test fun blockingByVersionAndByLocale() {
        // The version is the one the manifest declares.
        remote("block_ads_versions" to "0.9, 1.0")
        // 1.0 is in this list but not in the next, so the manifest declares 1.0; when ads are
        // blocked the wrapper AdView adds no inner view.
        assertEquals(true, blocked())
        assertEquals(0, AdView(ctx).childCount)
        remote("block_ads_versions" to "0.9, 2.0")
        assertEquals(false, blocked())
        // The German locale's country DE matches de regardless of case; the version list is gone,
        // since each remote call replaces all values.
        Locale.setDefault(Locale.GERMANY)
        remote("block_ads_countries" to "fr,de")
        assertEquals(true, blocked())
        Locale.setDefault(Locale.US)
        remote("block_ads_countries" to "fr,de")
        assertEquals(false, blocked())
    }

    @Test fun xmlBannerTakesAttributesAndRemoteKey() {
        // The remote banner_key wins over the adUnitId given in XML, while the size still comes
        // from the XML attribute.
        remote("banner_key" to "remote-banner")
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.adUnitId, "xml-banner").addAttribute(R.attr.adSize, "MEDIUM_RECTANGLE").build()
        val inner = AdView(ctx, attrs).getChildAt(0) as com.google.android.gms.ads.AdView
        assertEquals("remote-banner", inner.adUnitId)
        assertEquals(AdSize.MEDIUM_RECTANGLE, inner.adSize)
    }

    @Test fun eachProviderShowsClosesAndLoadsABanner() {
        for (p in listOf<AdProvider>(AdMobProvider, AppLovinProvider, IronSourceAdManager, FacebookAdProvider)) {
            events.clear()
            p.initialize(activity)
            idle()
            // A show before any preload reports only closed, and after the preload the show
            // reports opened then closed; loaded events are filtered out so only show outcomes are
            // compared.
            p.show(listener, activity, false)
            idle()
            p.preload(activity, "unit")
            idle()
            p.show(listener, activity, false)
            idle()
            assertEquals(p.toString(), listOf("closed", "opened", "closed"), events.filter { it != "loaded" })
            val frame = FrameLayout(activity)
            p.loadBanner(frame)
            idle()
            assertEquals(p.toString(), 1, frame.childCount)
        }
    }

    @Test fun adMobResetCancelsAPendingShowAndLoadFailureEndsInClosed() {
        AdsManager.provider = AdMobProvider
        // This show waits for a load; ResetAction then drops it, so the preload loads an ad but no
        // listener event fires.
        AdsManager.runWhenReady(ShowAction(listener, activity, true))
        idle()
        AdsManager.runWhenReady(ResetAction)
        AdsManager.runWhenReady(PreloadAction(activity, "unit"))
        idle()
        assertNotNull(AdMobProvider.interstitialAd)
        assertEquals(listOf<String>(), events)

        AdMobProvider.interstitialAd = null
        // An empty unit id makes this load fail, so the waiting show that follows ends in closed
        // and an inter_error event is sent to YandexMetrica.
        AdsManager.runWhenReady(PreloadAction(activity, ""))
        idle()
        AdsManager.runWhenReady(ShowAction(listener, activity, true))
        idle()
        assertEquals(listOf("closed"), events)
        assertEquals("inter_error", YandexMetrica.events.last().key)
    }

    @Test fun aShowWaitingForALoadThatFailsEndsInClosed() {
        // Both shows wait for a load; each failure, AppLovin's code 204 and IronSource's with a
        // null error, ends its show with closed without any idle.
        AppLovinProvider.show(listener, activity, true)
        AppLovinProvider.failedToReceiveAd(204)
        IronSourceAdManager.show(listener, activity, true)
        IronSourceInterstitialListener().onInterstitialAdLoadFailed(null)
        assertEquals(listOf("closed", "closed"), events)
        AppLovinProvider.clearShowPending(); IronSourceAdManager.clearShowPending()
    }
}
