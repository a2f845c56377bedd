package com.cleversolutions.internal

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.mediation.AdapterRegistry
import com.cleversolutions.internal.mediation.MediationManager
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * Downloads, saves and reads the mediation settings. Saved settings live in the SDK's preferences
 * under [settingsKey]; the settings bundled with the app are the raw resource "cas_settings".
 */
object SettingsStore {
    const val PREFERENCES = "com.cleversolutions.settings"
    const val BUNDLED = "cas_settings"
    const val DEMO_KEY = "cas_settings_demo"

    var privacy = 0
    var cancelNetLevel = 0

    /** MD5, as lowercase hex. */
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    fun settingsKey(managerId: String): String = "cas_settings_" + hash(managerId)

    fun getPreferences(): SharedPreferences? = try {
        AdsSettings.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    } catch (e: Throwable) {
        null
    }

    fun getString(key: String): String = getPreferences()?.getString(key, null).orEmpty()

    fun save(data: AdsSettingsData, key: String = DEMO_KEY) {
        getPreferences()?.edit()?.putString(key, data.toJson().toString())?.apply()
    }

    /** The settings saved under [key], or null. */
    fun readSaved(context: Context, key: String): AdsSettingsData? =
        parse(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null), key)

    /** The settings bundled with the app: the raw resource named [key], else "cas_settings"; or null. */
    fun readBundled(context: Context, key: String): AdsSettingsData? {
        val res = context.resources
        val id = res.getIdentifier(key, "raw", context.packageName).takeIf { it != 0 }
            ?: res.getIdentifier(BUNDLED, "raw", context.packageName).takeIf { it != 0 } ?: return null
        return parse(res.openRawResource(id).bufferedReader().use { it.readText() }, key)
    }

    private fun parse(text: String?, key: String): AdsSettingsData? = try {
        text?.let { AdsSettingsData.fromJson(JSONObject(it)) }
    } catch (e: Throwable) {
        Log.e("CAS", "Catch Read settings $key:" + e.javaClass.name, e)
        null
    }

    /**
     * Downloads the settings at [url] after [delayMillis] on the IO thread; when they parse, saves
     * them and hands them to [manager]. Returns false, with nothing started, when there is no
     * network.
     */
    fun fetch(manager: MediationManager, delayMillis: Long, url: URL): Boolean {
        if (!CallHandler.isReady()) return false
        CallHandler.ioHandler.postDelayed({
            try {
                val data = AdsSettingsData.fromJson(JSONObject(download(url)))
                save(data, settingsKey(manager.managerId))
                manager.updateSettings(data)
            } catch (e: Throwable) {
                Log.w("CAS", "Settings fetch failed: $e")
            }
        }, delayMillis)
        return true
    }

    private fun download(url: URL): String {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            val code = connection.responseCode
            if (code != 200) throw IllegalStateException("HTTP $code")
            return connection.inputStream.use { it.bufferedReader().readText() }
        } finally {
            connection.disconnect()
        }
    }

    /** One line per network adapter in the build, with its init state, for the log. */
    fun describeIntegration(context: Context): String = buildString {
        append("CAS integration in ").append(context.packageName).append(':')
        for ((net, adapter) in AdapterRegistry.adapters) {
            append("\n  ").append(net).append(' ').append(adapter.getAdapterVersion())
            adapter.errorMessage?.let { append(" error: ").append(it) }
        }
    }
}
