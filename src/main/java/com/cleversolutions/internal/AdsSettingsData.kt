/*
 * Holds one manager's mediation settings and converts them to and from JSON for the settings
 * server and the saved copy. fromJson starts from a new object's defaults and overwrites only the
 * keys it finds, and toJson writes every field except actual back under the same keys. A saved
 * copy therefore reads back into the same values, with actual false again.
 */
package com.cleversolutions.internal

import com.cleversolutions.internal.mediation.MediationInfoData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Mediation settings of one manager, as the settings server sends them: the networks
 * ([providers]), per ad type the waterfall as indexes into [providers] with the matching eCPMs,
 * and the app ids and intervals. The JSON keys are the field names.
 */
class AdsSettingsData {
    /**
     * Null entries are kept so that each position still lines up with the waterfall indexes and
     * the eCPM arrays.
     */
    var providers: Array<MediationInfoData?> = emptyArray()
    var banner = IntArray(0)
    var interstitial = IntArray(0)
    var rewarded = IntArray(0)
    var bEcpm = FloatArray(0)
    var iEcpm = FloatArray(0)
    var rEcpm = FloatArray(0)
    var privacy = 0
    var cancelNetLvl = 0
    /** Seconds; 4 or less keeps the current interval. */
    var banner_refresh = 0
    /** Seconds; negative keeps the current interval. */
    var inter_delay = -1
    /** Set once the settings are applied; not part of the JSON. */
    var actual = false
    /**
     * These stay null when the key is absent or JSON null. toJson then leaves the key out.
     */
    var admob_app_id: String? = null
    var admob_app_open_ad: String? = null
    var ironsource_app_id: String? = null
    var applovin_app_id: String? = null
    var userIP: String? = null
    var appName: String? = null
    var appCategories: String? = null
    var blockedAdCategories: String? = null
    var sdkVersion = 0
    /** Bit 0 starts the internal logger, bit 1 sends show-failure analytics. */
    var collectLvl = 0

    /**
     * eCPMs are written as doubles, and fromJson narrows them back with toFloat.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("providers", JSONArray().apply {
            // A null provider is written as JSON null rather than skipped, so the array keeps its
            // length and positions.
            for (p in providers) put(
                if (p == null) JSONObject.NULL
                else JSONObject().put("net", p.net).put("label", p.label).put("settings", p.settings).put("lvl", p.lvl)
            )
        })
        .put("banner", JSONArray(banner.toList())).put("interstitial", JSONArray(interstitial.toList()))
        .put("rewarded", JSONArray(rewarded.toList()))
        .put("bEcpm", JSONArray(bEcpm.map { it.toDouble() })).put("iEcpm", JSONArray(iEcpm.map { it.toDouble() }))
        .put("rEcpm", JSONArray(rEcpm.map { it.toDouble() }))
        .put("privacy", privacy).put("cancelNetLvl", cancelNetLvl).put("banner_refresh", banner_refresh)
        .put("inter_delay", inter_delay).put("sdkVersion", sdkVersion).put("collectLvl", collectLvl)
        .putOpt("admob_app_id", admob_app_id).putOpt("admob_app_open_ad", admob_app_open_ad)
        .putOpt("ironsource_app_id", ironsource_app_id).putOpt("applovin_app_id", applovin_app_id)
        .putOpt("userIP", userIP).putOpt("appName", appName).putOpt("appCategories", appCategories)
        .putOpt("blockedAdCategories", blockedAdCategories)

    companion object {
        /** Absent keys keep their defaults; a provider's "settings" may be a string or an object. */
        @JvmStatic
        fun fromJson(json: JSONObject) = AdsSettingsData().apply {
            // Any entry that is not an object, such as a number or null, becomes a null provider.
            // The array length is still kept.
            json.optJSONArray("providers")?.let { array ->
                providers = Array(array.length()) { i ->
                    array.optJSONObject(i)?.let {
                        // Missing net or label give "", and a missing lvl gives 0. An object in
                        // "settings" is stored as its JSON text, e.g. {"a":1} becomes the string
                        // {"a":1}.
                        MediationInfoData(it.optString("net"), it.optString("label"),
                            it.opt("settings")?.takeIf { s -> s != JSONObject.NULL }?.toString() ?: "", it.optInt("lvl"))
                    }
                }
            }
            // An absent or non-array key keeps the empty default. An element that can't be read as
            // a number throws, which fails the whole parse.
            banner = ints(json, "banner") ?: banner
            interstitial = ints(json, "interstitial") ?: interstitial
            rewarded = ints(json, "rewarded") ?: rewarded
            bEcpm = floats(json, "bEcpm") ?: bEcpm
            iEcpm = floats(json, "iEcpm") ?: iEcpm
            rEcpm = floats(json, "rEcpm") ?: rEcpm
            // optInt falls back to the current default when the key is absent or not a number. For
            // example, a missing inter_delay stays -1.
            privacy = json.optInt("privacy", privacy)
            cancelNetLvl = json.optInt("cancelNetLvl", cancelNetLvl)
            banner_refresh = json.optInt("banner_refresh", banner_refresh)
            inter_delay = json.optInt("inter_delay", inter_delay)
            sdkVersion = json.optInt("sdkVersion", sdkVersion)
            collectLvl = json.optInt("collectLvl", collectLvl)
            admob_app_id = string(json, "admob_app_id")
            admob_app_open_ad = string(json, "admob_app_open_ad")
            ironsource_app_id = string(json, "ironsource_app_id")
            applovin_app_id = string(json, "applovin_app_id")
            userIP = string(json, "userIP")
            appName = string(json, "appName")
            appCategories = string(json, "appCategories")
            blockedAdCategories = string(json, "blockedAdCategories")
        }

        // isNull is true both for an absent key and for JSON null. Other values come back as text,
        // e.g. 5 becomes "5".
        private fun string(json: JSONObject, key: String): String? =
            if (json.isNull(key)) null else json.optString(key)

        private fun ints(json: JSONObject, key: String): IntArray? =
            json.optJSONArray(key)?.let { a -> IntArray(a.length()) { a.getInt(it) } }

        private fun floats(json: JSONObject, key: String): FloatArray? =
            json.optJSONArray(key)?.let { a -> FloatArray(a.length()) { a.getDouble(it).toFloat() } }
    }
}
