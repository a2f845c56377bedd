/*
 * Runs one network's real-time bid for an ad format and reports the outcome to a bidding task. The
 * top-level helpers collect connection class, operator, user, location and screen data for request
 * bodies. In BidRequest, sendPostRequest posts a body and passes the reply to parseBidResponse,
 * which keeps the bid whose impid equals auctionId. Success and failure are reported to the
 * BiddingTask held weakly in managerRef, and a failure clears the bid and schedules a retry
 * through the inherited RetryBackoff state. Win and loss notices go out through sendGetRequest,
 * and bindAgent needs managerRef to still reach a live task.
 */
package com.cleversolutions.ads.bidding

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.BinderThread
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.bidding.BiddingManager
import com.cleversolutions.internal.bidding.BiddingTask
import com.cleversolutions.internal.bidding.DeviceInfo
import com.cleversolutions.internal.mediation.RetryBackoff
import com.cleversolutions.internal.mediation.BannerManager
import com.cleversolutions.internal.mediation.MediationCallback
import org.json.JSONException
import org.json.JSONObject
import java.io.DataOutputStream
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar
import java.util.Locale

/** Gets the network class of the current data connection for RTB request.
 * - None = 0
 * - Wifi = 2
 * - GSM(other) = 3
 * - 2G = 4
 * - 3G = 5
 * - 4G = 6 */
@SuppressLint("MissingPermission")
fun getNetworkClass(context: Context): Int {
    // Any exception from the lookup gives 0. The checks run in order and are case-sensitive, so
    // "wifi" wins first and a string holding both "4G" and "gsm" maps to 6, not 3.
    return try {
        val connection = DeviceInfo.getConnectionInfo(context)
        when {
            connection.contains("wifi") -> 2
            connection.contains("2G") -> 4
            connection.contains("3G") -> 5
            connection.contains("4G") -> 6
            connection.contains("gsm") -> 3
            else -> 0
        }
    } catch (t: Exception) {
        Log.e("CAS", "Catch Get network class:${t.javaClass.name}", t)
        0
    }
}

/** Gets the current mobile operator name of the
 * current data connection for RTB request. */
fun getOperatorName(context: Context): String {
    // Only GSM phones report a name, and every other phone type gives an empty string. URLEncoder
    // turns a space into "+", so "Net One" is returned as "Net+One".
    return try {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (manager.phoneType == TelephonyManager.PHONE_TYPE_GSM)
            URLEncoder.encode(manager.networkOperatorName, "UTF-8")
        else ""
    } catch (t: Exception) {
        Log.e("CAS", "Catch Get network operator name:${t.javaClass.name}", t)
        ""
    }
}

/**Get user info for request	*/
fun getUserInfoJson(): JSONObject {
    val userInfo = JSONObject()
    AndroidAdsDefaults.targeting.apply {
        if (age > 0) {
            // The birth year is the current calendar year minus the age, so age 30 yields that
            // year minus 30; an age of 0 or below leaves "yob" out.
            var yob = Calendar.getInstance().get(Calendar.YEAR)
            yob -= age
            userInfo.put("yob", yob)
        }
        // Gender 1 maps to "M" and 2 to "F"; any other value leaves the key out.
        if (gender == 1) {
            userInfo.put("gender", "M")
        } else if (gender == 2) {
            userInfo.put("gender", "F")
        }
    }
    return userInfo
}

/**Get location for request	*/
fun getLocationJson(): JSONObject {
    val geoInfo = JSONObject()
    // With no location set the object stays empty; otherwise type is always 1.
    AndroidAdsDefaults.targeting.location?.let {
        geoInfo.put("lat", it.latitude)
            .put("lon", it.longitude)
            .put("accuracy", it.accuracy)
            .put("type", 1)
    }
    return geoInfo
}

fun getScreenSize(context: Context): Point = try {
    if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        // Portrait puts the short side on x. Landscape, and any failure, swap the two values.
        Point(DeviceInfo.screenMinSize, DeviceInfo.screenMaxSize)
    } else {
        Point(DeviceInfo.screenMaxSize, DeviceInfo.screenMinSize)
    }
} catch (t: Throwable) {
    Log.e("CAS", "Catch Get screen orientation:${t.javaClass.name}", t)
    Point(DeviceInfo.screenMaxSize, DeviceInfo.screenMinSize)
}


/**
 * Subclasses supply createAgent and usually prepare; managerRef must be set before success or
 * failure can reach a task.
 */
abstract class BidRequest(
    val format: Int,
    val requestData: AgentSettings,
    var reportWin: Boolean
) : RetryBackoff(), AdStatusHandler, MediationCallback {

    var bid: BidResponse? = null
    var auctionId: String = ""
    var managerRef: WeakReference<BiddingTask>? = null
    open var agent: MediationAgent? = null
    /**
     * Zero means no timer is running, so isExpired stays false until startExpireTimer is called.
     */
    private var expireTime = 0L
    /**
     * Starts as an estimate of 1.3 times the network price, so a price of 2.0 gives 2.6; it
     * becomes the real bid price on success and 0.0 on failure.
     */
    var bidPrice: Double =
        DeviceInfo.getNetworkPrice(requestData.net, format) * 1.3
    fun isExpired(): Boolean = expireTime > 0 && expireTime < System.currentTimeMillis()

    /** Prepares the bid request; does nothing by default. */
    @Throws(JSONException::class)
    open fun prepare(context : Context, format: Int, adSettings:AdSettings, floor:String) {}

    /**
     * With no live task the price is zeroed, the bid cleared and a retry scheduled with the given
     * delay. A 204 no-bid with retry below zero and a positive floor instead goes through the
     * overriding scheduleRetry with a 10000 ms delay, which also zeroes and resets. In both cases
     * with a task, onBidFailed is then called.
     */
    open fun fail(error: BidError, connection: HttpURLConnection?, retry: Long) {
        val manager = managerRef?.get()
        if (manager == null) {
            bidPrice = 0.0
            reset()
            super.scheduleRetry(retry, 3)
        } else {
            if (retry < 0 && error.code == 204 && manager.floor > 0.0) {
                scheduleRetry(10000, 3)
            } else {
                bidPrice = 0.0
                reset()
                super.scheduleRetry(retry, 3)
            }
            manager.onBidFailed(this, error)
        }
    }

    /**
     * A retry of -1 lets fail choose the 10-second path when the task has a positive floor.
     */
    protected fun failWithMessage(message: String) {
        fail(BidError(message), null, -1)
    }

    open val bidId: String?
        get() = bid?.markup

    open val bidPriceUSD: Double
        get() = bid?.price ?: 0.0

    open val priority: Int get() = 1

    /**
     * netName and network are both the network key by default; onBidSuccess compares them to add
     * "from netName" to its log when a subclass makes them differ.
     */
    open val netName: String
        get() = requestData.net

    open val network: String
        get() = requestData.net

    /**
     * Hook called by sendPostRequest after the standard headers are set and before the body is
     * written, so a subclass can add or replace headers.
     */
    @BinderThread
    open fun configureConnection(node: HttpURLConnection) {

    }

    /**
     * If the state was 2, nextAttemptTime is cleared first and the reported time is 0; otherwise a
     * positive nextAttemptTime 1500 ms in the past gives 1500. When the tracker is still bound to
     * this request it is cancelled and the task is posted to a worker; otherwise the bid came
     * after the timeout and is only logged and reported.
     */
    protected open fun onBidSuccess() {
        if (state == 2) {
            nextAttemptTime = 0L
        }
        state = 0
        bidPrice = bidPriceUSD
        val manager = managerRef?.get()
        if (manager != null) {
            manager.filled = true
            val price = bidPriceUSD
            manager.updateFloor(price)
            val spentTime = nextAttemptTime.let {
                if (it > 0) System.currentTimeMillis() - it else 0
            }
            val logMsg = if (manager.requestTracker.isBoundTo(this)) {
                manager.requestTracker.cancel()
                CallHandler.postWorker(manager)
                "Bid success in $spentTime millis: $price"
            } else {
                "Bid success after timeout: $price"
            }
            if (netName == network) {
                manager.manager
                    .logMessage(logMsg, network, false)
            } else {
                manager.manager
                    .logMessage("$logMsg from $netName", network, false)
            }
            // Notice code 2 is sent only when reportWin is set.
            if (reportWin) {
                manager.manager.sendNetworkNotice(2, network)
            }
            manager.reportBid(this)
        }
    }

    /**
     * A 204 gives the callback an empty object. Any other non-200 code gives a failure carrying
     * elapsed ms and the URL, plus the error body as JSON when present. Exceptions, including a
     * non-JSON error body, become a failure with the exception text, and the connection is
     * disconnected in every case. Loss notices pass a null callback.
     */
    @BinderThread
    protected fun sendGetRequest(host: String, callback: BidCallback?) {
        val network = network
        var connection: HttpURLConnection? = null
        try {
            val startTime = System.currentTimeMillis()
            connection = URL(host).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.setRequestProperty("Accept-Charset", "UTF-8")
            connection.setRequestProperty("Content-Language", "tr-TR")
            var resultCode = connection.responseCode
            if (resultCode == 204) {
                callback?.onResponse(JSONObject())
                return
            }
            if (resultCode != 200) { //Error response
                val message = "${System.currentTimeMillis() - startTime} ms " +
                        "Error:${connection.responseCode} ${connection.url}"
                val errorBody = DeviceInfo.readErrorBody(connection)
                if (errorBody.isEmpty()) {
                    callback?.onFailure(BidError(resultCode, message, null))
                } else {
                    val error = JSONObject(errorBody)
                    callback?.onFailure(BidError(resultCode, message, error))
                }
                return
            }
            val response = connection.inputStream.use { it.bufferedReader().readText() }
            callback?.onResponse(if (response.isEmpty()) JSONObject() else JSONObject(response))
        } catch (t: Exception) {
            Log.e("CAS", "Catch WinLose request:${t.javaClass.name}", t)
            callback?.onFailure(BidError(t.toString()))
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Non-200 codes are named NO_BID for 204, INVALID_BID_ADVICE for 400 and UNEXPECTED_ERROR for
     * others, then go to fail with retry -1. Any throwable also goes to fail with resultCode still
     * 0 if no response was read; ConnectException is just not logged.
     */
    @BinderThread
    protected fun sendPostRequest(host: String, postBody: String) {
        var resultCode = 0
        var connection: HttpURLConnection? = null
        try {
            val postData = postBody.toByteArray(Charsets.UTF_8)
            connection = URL(host).openConnection() as HttpURLConnection

            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.setRequestProperty("Accept-Charset", "UTF-8")
            connection.setRequestProperty("Content-Length", postData.size.toString())
            connection.setRequestProperty("x-openrtb-version", "2.5")
            try {
                // A default locale of en_US is sent as "en_us".
                val lang = Locale.getDefault().toString().lowercase(Locale.US)
                connection.setRequestProperty("Accept-Language", lang)
            } catch (t: Exception) {
                Log.e("CAS", "Catch $network set language:${t.javaClass.name}", t)
            }
            configureConnection(connection)

            // Send request
            connection.useCaches = false
            connection.doInput = true
            connection.doOutput = true
            // Closing the stream through use ends the body before responseCode is read.
            DataOutputStream(connection.outputStream).use {
                it.write(postData)
                it.flush()
            }

            resultCode = connection.responseCode
            if (resultCode != 200) { // Error response
                val errorBody = DeviceInfo.readErrorBody(connection)
                val reason = when (resultCode) {
                    204 -> "NO_BID"
                    400 -> "INVALID_BID_ADVICE"
                    else -> "UNEXPECTED_ERROR"
                }
                val errorJson = if (errorBody.isEmpty()) null else JSONObject(errorBody)
                fail(BidError(resultCode, reason, errorJson), connection, -1)
                return
            }
            // Read server response
            parseBidResponse(
                JSONObject(
                    connection.inputStream.use {
                        it.bufferedReader().readText()
                    }
                )
            )
        } catch (t: Throwable) {
            if (t !is ConnectException) {
                Log.e("CAS", "Catch Bidding request:${t.javaClass.name}", t)
            }
            fail(BidError(resultCode, t.toString(), null), connection, -1)
        } finally {
            connection?.disconnect()
        }
    }
    
    /**
     * Only the bid and auction id are cleared; bidPrice is zeroed separately by the failure paths.
     */
    open fun reset() {
        bid = null
        auctionId = ""
    }

    /**
     * The loss URL is sent only when the bid builds one, and the request is reset either way.
     */
    @BinderThread
    open fun notifyLose(lossReason: Int, priceCPM: Double) {
        bid?.let {
            val url = it.buildLossUrl(lossReason, priceCPM)
            if (url != null) {
                sendGetRequest(url, null)
            }
        }
        reset()
    }
    
    /**
     * available is cleared on the first call, so a second call for the same bid, or a bid with no
     * "nurl", fails with "Bid is null". The notice URL gets its auction macros filled with the win
     * price.
     */
    @BinderThread
    open fun notifyWin(priceCPM: Double, listener: BidCallback) {
        var url : String? = null
        bid?.let {
            if (it.available) {
                it.available = false
                val urlNotify = it.json.optString("nurl")
                if (urlNotify.isNotEmpty()) {
                    url = DeviceInfo.fillAuctionMacros(urlNotify, priceCPM, 0, it)
                }
            }
        }
        if (url == null)
            listener.onFailure(BidError("Bid is null"))
        else sendGetRequest(url!!, listener)
    }

    /**
     * Walks seatbid then bid arrays and keeps the first item whose impid equals auctionId; seat
     * comes from its seat object, bidid and cur from the top level, with cur defaulting to "USD".
     * An empty response, no match or a missing array leaves bid null, and this.bid is overwritten
     * every time.
     */
    @BinderThread
    protected open fun parseBidResponse(response: JSONObject) {
        val placementId = auctionId
        var bid: BidResponse? = null
        if (response.length() > 0) {
            try {
                val bidArray = response.getJSONArray("seatbid")
                seatLoop@ for (i in 0 until bidArray.length()) {
                    val seatBid = bidArray.getJSONObject(i)
                    val bidList = seatBid.getJSONArray("bid")
                    for (j in 0 until bidList.length()) {
                        val bidItem = bidList.getJSONObject(j)
                        if (bidItem.optString("impid") == placementId) {
                            val seat = seatBid.optString("seat")
                            val bidId = response.optString("bidid")
                            val currency = response.optString("cur", "USD")
                            bid = BidResponse(bidItem, seat, bidId, currency)
                            break@seatLoop
                        }
                    }
                }
            } catch (t: Exception) {
                Log.e("CAS", "Catch Create bid response:${t.javaClass.name}", t)
            }
        }
        this.bid = bid
    }

    fun startExpireTimer() {
        // The bid counts as expired 240000 ms, four minutes, after this call.
        expireTime = System.currentTimeMillis() + 240000
    }
    /**
     * Banner agents on a banner controller take the controller's ad size and are fitted to it
     * before being stored.
     */
    fun setupAgent(agent: MediationAgent, manager: BiddingManager) {
        agent.setup(manager.type, manager, bidPriceUSD, requestData)
        val controller = manager.controller
        if (agent is BannerAgent && controller is BannerManager) {
            agent.adSize = controller.adSize
            agent.fitBannerSize()
        }
        this.agent = agent
    }
    @WorkerThread
    abstract fun createAgent(): MediationAgent
    fun bindAgent(agent: MediationAgent) {
        // Throws if managerRef was never set or its task has been collected.
        setupAgent(agent, managerRef!!.get()!!.manager)
    }
    /**
     * A held bid is ready only when the inherited state is 0.
     */
    open fun isBidReady(): Boolean = bid != null && state == 0

    /**
     * Detaching the callback means later events from this agent no longer reach the request.
     */
    override fun onMediationLoaded(agent: MediationAgent) {
        agent.callback = null
    }
    /**
     * Only the request's own agent counts as a win; shown events from other agents just detach
     * their callback.
     */
    override fun onMediationShown(agent: MediationAgent) {
        agent.callback = null
        if (this.agent == agent) {
            onBidSuccess()
        }
    }
    /**
     * Every retry scheduled through this override first drops the price and the bid.
     */
    override fun scheduleRetry(delay: Long, newState: Int) {
        bidPrice = 0.0
        reset()
        super.scheduleRetry(delay, newState)
    }
    override fun markFailed() {
        super.markFailed()
        // A timeout is reported to the task as error 408 when the task is still alive.
        managerRef?.get()?.onBidFailed(this, BidError(408, "Timeout", null))
    }
}
