/*
 * Checks the settings path of MediationManager and SettingsStore. A manager built from bundled
 * settings requests its own from the settings host, saves the answer under its settings key and
 * applies it. It then reports success once, on the main thread. Other tests cover fetch returning
 * false while offline, the JSON round trip of AdsSettingsData, and the bundled file that lists the
 * built networks. served is the one JSON fixture shared by the fetch and parse tests.
 */
package com.cleversolutions

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.OnInitializationListener
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.AdsSettings
import com.cleversolutions.internal.AdsSettingsData
import com.cleversolutions.internal.AppContextService
import com.cleversolutions.internal.ConnectivityAdState
import com.cleversolutions.internal.SettingsStore
import com.cleversolutions.internal.mediation.MediationManager
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.net.URL
import java.util.Collections

/** A manager fetches its settings, then saves and applies them; and how they parse. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        Cas.reset()
        AdsSettings.service = AppContextService(app)
    }

    /**
     * One real provider and a null slot. Keys left out, such as rewarded, keep their defaults when
     * parsed.
     */
    private val served = """{"providers":[{"net":"Unity","label":"a","settings":{"id":"7"},"lvl":2},null],
        "interstitial":[0],"iEcpm":[1.5],"banner_refresh":40,"inter_delay":10,"admob_app_id":"app~1","collectLvl":2}"""

    @Test fun managerFetchesItsSettingsFromTheServer() {
        Cas.Server { _, _, _ -> 200 to served }.use { server ->
            MediationManager.settingsHost = server.url + "/"
            // The listener may run on a thread other than the test's, so the list is synchronized.
            val calls = Collections.synchronizedList(ArrayList<String>())
            // As CasAdProvider builds it: the app's id and types, nothing saved, so the bundled settings.
            val bundled = SettingsStore.readBundled(app, SettingsStore.settingsKey(Cas.ID))!!
            val types = AdType.Banner.flag or AdType.Interstitial.flag or AdType.Rewarded.flag
            val manager = MediationManager(Cas.ID, bundled, types, OnInitializationListener { ok, error ->
                calls += "$ok $error ${Looper.myLooper() == Looper.getMainLooper()}"
            })
            // After the first report, advancing past the 10 s wait shows the listener ran only
            // once: with success, no error, and on the main looper.
            Cas.waitFor { calls.isNotEmpty() }
            Cas.advance(11.0)
            assertEquals(listOf("true null true"), calls)
            // Exactly one request reached the server; its path and query are then checked field by
            // field.
            val uri = URI(server.requests.single().removePrefix("GET "))
            assertEquals("/Scr/cas.php", uri.path)
            val query = uri.query.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
            assertEquals(Cas.ID, query["bundle"])
            // Every known network but PSVTarget and Pangle has its adapter in the build.
            assertEquals("1111111111111111" + "00", query["nets"])
            // The OR of the three type flags is sent as adTypes 7.
            assertEquals("7", query["adTypes"])
            assertEquals("Unity", manager.settings.providers[0]!!.net)
            assertTrue(manager.settings.actual)
            assertEquals(10, manager.settings.inter_delay)
            // The fetched settings were also written to the saved store under the same key, with
            // the provider's settings object kept as JSON text.
            val saved = SettingsStore.readSaved(app, SettingsStore.settingsKey(Cas.ID))!!
            assertEquals("{\"id\":\"7\"}", saved.providers[0]!!.settings)
            // No init timer is left once the fetched settings are in place.
            assertNull(manager.initTimer)
        }
    }

    @Test fun noFetchWithoutNetwork() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the connectivity state given to CallHandler read as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        CallHandler.sessionState = ConnectivityAdState(cm)
        val manager = MediationManager("offline.id", AdsSettingsData(), 2, null)
        Cas.sync()
        // With the session offline, fetch returns false even for a URL, and the settings stay not
        // actual.
        assertFalse(SettingsStore.fetch(manager, 0, URL("http://127.0.0.1:1/")))
        assertFalse(manager.settings.actual)
    }

    @Test fun parsesEveryField() {
        val data = AdsSettingsData.fromJson(JSONObject(served))
        assertEquals(2, data.providers.size)
        assertNull(data.providers[1])
        assertEquals(2, data.providers[0]!!.lvl)
        // identifier joins net and label with an underscore.
        assertEquals("Unity_a", data.providers[0]!!.identifier)
        assertArrayEquals(intArrayOf(0), data.interstitial)
        assertArrayEquals(floatArrayOf(1.5f), data.iEcpm, 0f)
        assertEquals(40, data.banner_refresh)
        assertEquals("app~1", data.admob_app_id)
        assertNull(data.applovin_app_id)
        assertEquals(2, data.collectLvl)
        // Absent keys keep their defaults.
        assertEquals(0, data.rewarded.size)
        assertFalse(data.actual)
        // The JSON written reads back the same.
        val again = AdsSettingsData.fromJson(data.toJson())
        // Serializing a parsed copy must give the same text as the original, so every field
        // written is read back.
        assertEquals(data.toJson().toString(), again.toJson().toString())
    }

    @Test fun bundledSettingsListTheNetworksWithAdapters() {
        val data = SettingsStore.readBundled(app, "cas_settings_none")!!
        // Every built network except MAX appears among the bundled providers, with one
        // interstitial index per provider.
        assertEquals(com.cleversolutions.adapters.BuildConfig.networks - "MAX", data.providers.map { it!!.net }.toSet())
        assertEquals(data.providers.size, data.interstitial.size)
    }
}
