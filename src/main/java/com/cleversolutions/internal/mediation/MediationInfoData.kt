/*
 * Holds one network entry of a waterfall: a net name, an optional label, a raw JSON settings
 * string and a level. Identity is net plus label, which equals, hashCode and identifier all use.
 * Settings and lvl do not affect equality. The typed getters parse the settings JSON on every call
 * and return the demo value when the settings equal demoId.
 */
package com.cleversolutions.internal.mediation

import androidx.annotation.Keep
import com.cleversolutions.ads.mediation.AgentSettings
import org.json.JSONException
import org.json.JSONObject

@Keep
class MediationInfoData(
    override var net: String = "",
    var label: String = "",
    var settings: String = "",
    var lvl: Int = 0
) : AgentSettings {

    override val identifier: String
        get() = if (label.isEmpty()) net else "${net}_$label"

    override fun equals(other: Any?): Boolean {
        return other is MediationInfoData && net == other.net && label == other.label
    }

    override fun hashCode(): Int = net.hashCode() * 31 + label.hashCode()

    val isBlocked: Boolean
        get() = false

    open fun setLoadingModeDefault(value: Int) {

    }

    /**
     * Demo entries skip parsing. Empty settings, a missing field or a stored 0 fall back to
     * default, and an Error is thrown when no default is given.
     */
    override fun getInt(field: String, demoValue: Int, defaultValue: Int?): Int {
        if (isDemo) return demoValue
        // optInt returns 0 both for a missing field and for a stored 0, so the two are treated
        // alike. Malformed non-empty settings make the JSONObject constructor throw JSONException.
        val value = JSONObject(settings.ifEmpty { "{}" }).optInt(field, 0)
        return if (value == 0) defaultValue ?: throw Error("Empty ID") else value
    }

    @Throws(JSONException::class)
    override fun getLong(field: String, demoValue: Long, defaultValue: Long?): Long {
        if (isDemo) return demoValue
        val value = JSONObject(settings.ifEmpty { "{}" }).optLong(field, 0)
        return if (value == 0L) defaultValue ?: throw Error("Empty ID") else value
    }

    override fun getString(field: String, demoValue: String, defaultValue: String?): String {
        if (isDemo) return demoValue
        val value = JSONObject(settings.ifEmpty { "{}" }).optString(field, "")
        // An empty string counts as missing, just as 0 does for the numeric getters.
        return if (value.isEmpty()) defaultValue ?: throw Error("Empty ID") else value
    }

    override val isDemo: Boolean
        get() = settings == demoId

    override fun readSettings(): JSONObject {
        // Unlike the getters, empty settings are not replaced with "{}" here, so an empty string
        // throws JSONException.
        return JSONObject(settings)
    }

    override fun toString(): String {
        return if (settings.isEmpty()) "$identifier with no data" else "$identifier with $settings"
    }

    companion object {
        const val demoId = "DEMO"
    }
}
