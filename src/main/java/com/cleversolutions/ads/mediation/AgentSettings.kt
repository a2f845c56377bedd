package com.cleversolutions.ads.mediation

import org.json.JSONException
import org.json.JSONObject

/**
 * Values come back nullable. MediationAgent replaces a null net or identifier with "".
 */
interface AgentSettings {
    fun getString(key: String, defaultFromConfig: String, demoValue: String?): String?
    fun getInt(key: String, defaultFromConfig: Int, demoValue: Int?): Int
    @Throws(JSONException::class)
    fun getLong(key: String, defaultFromConfig: Long, demoValue: Long?): Long
    fun readSettings(): JSONObject?
    fun isDemo(): Boolean
    val net: String?
    val identifier: String?
}
