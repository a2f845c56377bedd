/*
 * Collects device, app and connection details and fills price macros in auction notice URLs. The
 * Build fields are read once, when the object is first used, and fall back to empty strings. The
 * other fields are public vars set from outside this object. getConnectionInfo keeps a
 * query-string fragment cached for a minute. getNetworkPrice looks up an adapter's per-type eCPM
 * with a fallback. fillAuctionMacros substitutes bid fields and the clearing price into a URL
 * template.
 */
package com.cleversolutions.internal.bidding

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.BinderThread
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.bidding.BidResponse
import com.cleversolutions.internal.mediation.AdapterRegistry
import org.json.JSONArray
import java.net.HttpURLConnection
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object DeviceInfo {

    /**
     * Each Build read is wrapped, so a failure leaves an empty string instead of stopping the
     * object's initialisation.
     */
    val deviceBrand: String = try {
        Build.BRAND
    } catch (e: Exception) {
        Log.e("CAS", "Catch Get device Brand:${e.javaClass.name}", e)
        ""
    }
    val deviceModel: String = try {
        Build.MODEL
    } catch (e: Exception) {
        Log.e("CAS", "Catch Get device Model:${e.javaClass.name}", e)
        ""
    }
    val osVersion: String = try {
        Build.VERSION.RELEASE
    } catch (e: java.lang.Exception) {
        Log.e("CAS", "Catch Get OS Version:${e.javaClass.name}", e)
        ""
    }

    /** The public IPv4 address: from the settings, a network interface or the public lookup. */
    var globalIp: String = ""
    var userIPv6: String = ""

    /** Set once the device fields below are filled. */
    var ready = false

    var advertisingId = ""
    var userAgent = ""
    var appName = ""
    var appVersion = ""
    /** JSON fragments, each with a trailing comma: "cat":[...], and "bcat":[...],. */
    var appCategories = ""
    var blockedCategories = ""
    /** Screen sides in px, whatever the orientation. */
    var screenMinSize = 0
    var screenMaxSize = 0
    /** OpenRTB device type: 4 phone, 5 tablet, 1 unknown. */
    var deviceType = 0

    /**
     * Splits on commas and trims each entry: ("a, b", "cat") → "cat":["a","b"], with a trailing
     * comma. Null or empty input gives an empty string, so the field simply drops out of the
     * joined JSON.
     */
    fun jsonArrayField(input: String?, name: String): String {
        if (input != null && input.isNotEmpty()) {
            val array = ArrayList<String>(input.split(','))
            for (index in array.size - 1 downTo 0) array[index] = array[index].trim()
            return "\"$name\":${JSONArray(array)},"
        }
        return ""
    }

    @BinderThread
    fun readErrorBody(node: HttpURLConnection): String {
        try {
            // No error stream means no body. The reader is closed by use, and any read failure is
            // logged and yields an empty string.
            val inputStream = node.errorStream ?: return ""
            return inputStream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            Log.e("CAS", "Catch Read Request error:${e.javaClass.name}", e)
        }
        return ""
    }

    @WorkerThread
    fun getNetworkPrice(net: String, type: Int): Double {
        // Ad types 1, 2 and 4 map to adTypeECPM slots 0, 1 and 2; any other type with a known
        // adapter gives 1.0.
        AdapterRegistry.getAdapter(net)?.let { adapter ->
            val price = when (type) {
                1 -> adapter.adTypeECPM[0]
                2 -> adapter.adTypeECPM[1]
                4 -> adapter.adTypeECPM[2]
                else -> return 1.0
            }
            // A non-positive price counts as unset and falls through to the AdMob adapter's price.
            // AdMob itself, whether its adapter is missing or its price is unset, ends at 1.0,
            // which stops the recursion.
            if (price > 0) return price.toDouble()
        }
        if (net == "AdMob") return 1.0
        // Fall back to the AdMob adapter price
        return getNetworkPrice("AdMob", type)
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getConnectionInfo(context: Context): String {
        // A cached result is reused for 60 seconds. lastUpdate is set before the lookup, so a
        // failed lookup stays cached as "&connected=problem" for that minute too.
        if (networkInfoCache.isNotEmpty() && lastUpdate > System.currentTimeMillis() - 60000) return networkInfoCache
        lastUpdate = System.currentTimeMillis()
        try {
            val telephonyManager = context.getSystemService(
                Context.TELEPHONY_SERVICE
            ) as TelephonyManager
            val cm = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            // With no active network the !! throws and the catch records a problem; any type other
            // than Wi-Fi counts as gsm.
            networkInfoCache = if (cm.activeNetworkInfo!!.type == ConnectivityManager.TYPE_WIFI)
                "&connected=wifi"
            else "&connected=gsm"
            // Appended after the connected part, e.g. "&connected=wifi&network=4G"; network types
            // not listed give unknown.
            networkInfoCache += when (telephonyManager.networkType) {
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> "&network=2G"
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD -> "&network=3G"
                TelephonyManager.NETWORK_TYPE_LTE -> "&network=4G"
                else -> "&network=unknown"
            }
        } catch (e: Exception) {
            networkInfoCache = "&connected=problem"
        }

        return networkInfoCache
    }

    fun fillAuctionMacros(url: String, clearingPrice: Double, loss: Int, response: BidResponse): String {
        val impId = response.json.optString("impid")
        // Up to seven decimals, a dot separator in any locale and no trailing zeros: 1.25 →
        // "1.25", 2.0 → "2".
        val format = DecimalFormat("0.#######", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
        // The impid fills both AUCTION_ID and AUCTION_IMP_ID, and missing JSON keys become empty
        // strings through optString. AUCTION_MBR is the clearing price over the bid price, e.g.
        // 0.8 / 1.0 → "0.8"; a bid price under 0.00001 divides by 1 instead.
        return url.replace("\${AUCTION_ID}", impId)
            .replace("\${AUCTION_IMP_ID}", impId)
            .replace("\${AUCTION_BID_ID}", response.bidId)
            .replace("\${AUCTION_SEAT_ID}", response.seatId)
            .replace("\${AUCTION_AD_ID}", response.json.optString("adid"))
            .replace("\${AUCTION_CURRENCY}", response.currency)
            .replace("\${AUCTION_PRICE}", format.format(clearingPrice))
            .replace("\${AUCTION_MBR}", format.format(clearingPrice / if (response.price < 0.00001) 1.0 else response.price))
            .replace("\${AUCTION_LOSS}", String.format(Locale.ENGLISH, "%d", loss))
    }

    /**
     * The last fragment built by getConnectionInfo and the time it was built, shared by all its
     * callers.
     */
    private var networkInfoCache: String = ""
    private var lastUpdate: Long = 0
}
