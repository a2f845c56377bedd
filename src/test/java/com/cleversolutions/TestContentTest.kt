/*
 * With test mode on and no network installed, the manager still becomes ready by using its test
 * content. An interstitial appears as a dialog and a banner as a LastPageView. Events record
 * opened and closed around the dialog.
 */
package com.cleversolutions

import ads.providers.CasAdProvider
import android.widget.FrameLayout
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.lastpagead.LastPageView
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** In test ad mode, with nothing else ready, the test content shows. */
@RunWith(RobolectricTestRunner::class)
class TestContentTest {
    @Before fun setUp() {
        Cas.reset()
        // Set after the reset, so the manager built in each test runs in test mode.
        AdapterRegistry.testMode = true
    }

    @Test fun fullscreenTestAd() {
        val events = Events()
        CasAdProvider.initialize(Cas.activity())
        val manager = AdsSettings.mediationManager as MediationManager
        Cas.waitFor { manager.isReady(AdType.Interstitial) }
        CasAdProvider.show(events, Cas.activity(), false)
        Cas.waitFor { "opened" in events.list }
        // The test ad is shown in a dialog, found as the latest dialog Robolectric recorded.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val page = dialog.findViewById<android.view.View>(android.R.id.content)
        assertTrue(page != null)
        // Dismissing the dialog closes the ad, and the short advance lets the close be delivered
        // before polling.
        dialog.dismiss()
        Cas.advance(0.3)
        Cas.waitFor { "closed" in events.list }
        assertEquals(listOf("opened", "closed"), events.list.filter { it != "loaded" })
    }

    @Test fun bannerTestAd() {
        CasAdProvider.initialize(Cas.activity())
        val activity = Cas.activity()
        val frame = FrameLayout(activity)
        activity.setContentView(frame)
        CasAdProvider.loadBanner(frame)
        val view = frame.getChildAt(0) as CASBannerView
        Cas.waitFor { view.childCount == 1 }
        // The banner's only child is a LastPageView built from the test content.
        val page = view.getChildAt(0) as LastPageView
        // The headline comes from the test content's sample data.
        assertEquals("Sample Media Studio", page.content.headline)
    }
}
