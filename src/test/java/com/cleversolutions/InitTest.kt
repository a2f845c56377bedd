/*
 * Checks CasAdProvider.initialize under Robolectric. Each test starts the provider on an activity
 * and then reads the MediationManager that AdsSettings now holds. The tests move time forward with
 * Cas.advance. They detect that initialization finished by polling the log under the CAS tag for
 * the success message, because the report arrives asynchronously.
 */
package com.cleversolutions

import ads.providers.CasAdProvider
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.Mediation
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** CasAdProvider.initialize builds the manager for its id and reports through OnInitializationListener. */
@RunWith(RobolectricTestRunner::class)
class InitTest {
    /**
     * Cas.reset runs before each test, so every test starts from the same shared registry and
     * settings state.
     */
    @Before fun setUp() = Cas.reset()

    /**
     * True once any CAS-tagged log entry has exactly this text, so it stays false until
     * initialization has logged success with no error.
     */
    private fun initialized() = ShadowLog.getLogsForTag("CAS").any { it.msg == "Initailied = true. Error = null" }

    @Test fun bundledSettingsAfterTheTenSecondWait() {
        CasAdProvider.initialize(Cas.activity())
        val manager = AdsSettings.mediationManager as MediationManager
        assertEquals(Cas.ID, manager.managerId)
        // With nothing installed or saved, the manager starts from the bundled settings: 15
        // provider entries, each of them a demo entry.
        assertEquals(15, manager.settings.providers.size)
        assertTrue(manager.settings.providers.all { it!!.isDemo })
        // testMode is non-null here and false, so this run takes the normal settings path rather
        // than the test-mode one.
        assertFalse(AdapterRegistry.testMode!!)
        // Nothing answers at the settings address: the fetch fails and the manager waits its 10 s before going on.
        Cas.advance(9.0)
        assertFalse(manager.settings.actual)
        Cas.advance(2.0)
        Cas.waitFor { initialized() }
        assertTrue(manager.settings.actual)
    }

    @Test fun savedSettingsAndTheAdaptersFound() {
        val (admob) = Cas.install(Cas.settings("AdMob"))
        CasAdProvider.initialize(Cas.activity())
        val manager = AdsSettings.mediationManager as MediationManager
        assertEquals(listOf("AdMob"), manager.settings.providers.map { it!!.net })
        // Advancing 11 s passes the 10 s settings wait, so the manager goes on to initialize the
        // one installed adapter.
        Cas.advance(11.0)
        Cas.waitFor { initialized() && manager.isReady(AdType.Interstitial) && manager.isReady(AdType.Rewarded) }
        // One agent for each of the two fullscreen types the loop waited on, both made through the
        // installed adapter.
        assertEquals(2, admob.agents.size)
        assertTrue(admob.isInitialized())
    }

    @Test fun secondCallReusesTheManager() {
        val activity = Cas.activity()
        CasAdProvider.initialize(activity)
        val manager = AdsSettings.mediationManager
        // The second call must find the manager stored under Cas.ID in AdsSettings.managers rather
        // than build a new one.
        CasAdProvider.initialize(activity)
        assertSame(manager, AdsSettings.managers[Cas.ID]!!.get())
        // The success log is present without any time advanced, so initializing an id whose
        // manager already exists reports at once.
        assertTrue(initialized())
    }

    @Test fun demoMediationInTestMode() {
        AdapterRegistry.testMode = true
        // The demoMediation metadata key, with test mode on, makes the manager list every known
        // network instead of reading settings.
        AdapterRegistry.metaData = mutableMapOf("demoMediation" to "1")
        CasAdProvider.initialize(Cas.activity())
        val manager = AdsSettings.mediationManager as MediationManager
        assertEquals(Mediation.getAllKnownNetworks(), manager.settings.providers.map { it!!.net })
        // The last interstitial eCPM in the demo settings is 0.001.
        assertEquals(0.001f, manager.settings.iEcpm.last())
        assertNotNull(manager.testAdContent)
        // Test mode skips the settings request.
        Cas.waitFor { initialized() }
    }
}
