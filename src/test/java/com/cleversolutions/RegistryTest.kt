/*
 * Checks how AdapterRegistry and the BuildConfig helpers decide which networks are usable.
 * loadStatus returns null for a usable network and a reason string otherwise. loadAdapters fills
 * the adapters map. The BuildConfig helpers find and construct adapter classes by name.
 * SoloAdapter and NoSdkAdapter are minimal adapters for the two instantiate cases: one with no
 * name constructor, and one whose construction fails.
 */
package com.cleversolutions

import com.cleversolutions.adapters.BuildConfig
import com.cleversolutions.ads.Mediation
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.internal.mediation.AdapterRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The adapter registry finds adapters and SDKs by class name. */
@RunWith(RobolectricTestRunner::class)
class RegistryTest {
    @Before fun setUp() = Cas.reset()

    @Test fun everyAdapterInTheBuildIsFound() {
        // The network name is the assertion message, so a failure names the network whose status
        // was not null.
        for (net in BuildConfig.networks) assertNull(net, AdapterRegistry.loadStatus(net))
        assertEquals("Unknown network", AdapterRegistry.loadStatus("Pangle"))
        assertNull(BuildConfig.getBuildAdapter("Pangle"))
        assertNull(BuildConfig.createAdapter("Pangle"))
        // Clearing the map first shows that loadAdapters rebuilds it alone: its keys end up as the
        // built networks that Mediation also knows.
        AdapterRegistry.adapters.clear()
        AdapterRegistry.loadAdapters()
        assertEquals(BuildConfig.networks.filter { it in Mediation.getAllKnownNetworks() }.toSet(), AdapterRegistry.adapters.keys)
    }

    @Test fun blockedNetworks() {
        // blockNets is a space-separated list, so a listed network gets the black-list status
        // while an unlisted one stays usable.
        AdapterRegistry.metaData = mutableMapOf("blockNets" to "Unity AdMob")
        assertEquals("Network in black list", AdapterRegistry.loadStatus("AdMob"))
        assertNull(AdapterRegistry.loadStatus("Yandex"))
    }

    @Test fun foundByClassName() {
        val fake = FakeAdapter::class.java.name
        // isBuilt takes the adapter class name and then an SDK class name. It is true only when
        // the SDK class loads, and an adapter class that cannot load throws instead of returning
        // false.
        assertTrue(BuildConfig.isBuilt(fake, "android.app.Activity"))
        assertFalse(BuildConfig.isBuilt(fake, "com.example.NoSdk"))
        assertThrows(ClassNotFoundException::class.java) { BuildConfig.isBuilt("com.example.NoAdapter", "android.app.Activity") }
        // A constructor with the network name is used when there is one, else the no-argument one.
        assertEquals("MAX", BuildConfig.instantiate(fake, "MAX").getNet())
        assertEquals("Solo", BuildConfig.instantiate(SoloAdapter::class.java.name, "Other").getNet())
        // A missing SDK class met while the adapter is built comes out as NoClassDefFoundError.
        assertThrows(NoClassDefFoundError::class.java) { BuildConfig.instantiate(NoSdkAdapter::class.java.name, "X") }
    }
}

/**
 * Has only a no-argument constructor, so instantiate falls back to it and the name passed in is
 * ignored: getNet gives Solo.
 */
class SoloAdapter : NetworkAdapter("Solo") {
    override fun getRequiredVersion() = ""
    override fun getVersionAndVerify() = ""
    override fun initMain() {}
}

class NoSdkAdapter : NetworkAdapter("NoSdk") {
    /**
     * Throws as soon as construction starts, the same error a missing SDK class raises, so
     * instantiate is seen to let it through.
     */
    init {
        throw NoClassDefFoundError("com/example/Sdk")
    }

    override fun getRequiredVersion() = ""
    override fun getVersionAndVerify() = ""
    override fun initMain() {}
}
