package com.cleversolutions.ads.mediation

import org.json.JSONException
import org.json.JSONObject

/**
 * One network entry of the settings. Each getter takes the key, the value to use in demo mode
 * (the network's own test id) and the fallback when the key is empty (null: an Error).
 */
interface AgentSettings {
    fun getString(key: String, demoValue: String, defaultValue: String?): String?
    fun getInt(key: String, demoValue: Int, defaultValue: Int?): Int
    @Throws(JSONException::class)
    fun getLong(key: String, demoValue: Long, defaultValue: Long?): Long
    fun readSettings(): JSONObject?
    val isDemo: Boolean
    val net: String
    val identifier: String
}
