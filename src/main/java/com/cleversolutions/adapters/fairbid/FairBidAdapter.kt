/*
 * Sets up the Fyber FairBid SDK and turns each bidding request into a FairBidBiddingUnit.
 * prepareSettings fills appID from the settings when it is empty. initMain first applies privacy
 * choices, where app metadata overrides the shared CCPA and consent values. It then either reports
 * success at once or posts run on the main thread. run starts the SDK with appID, passes targeting
 * data from AndroidAdsDefaults and reports the result through onInitialized.
 */
package com.cleversolutions.adapters.fairbid

import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.bidding.BidRequest
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.NetworkAdapter
import com.cleversolutions.basement.CallHandler
import com.cleversolutions.internal.InternalSettings
import com.facebook.share.b.t
import com.fyber.a
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.mediation.MediationManager
import com.fyber.fairbid.user.Gender
import com.fyber.fairbid.user.UserInfo
import java.util.Calendar

/**
 * The mediation agent instance of the Fyber SDK.
 */
class FairBidAdapter : NetworkAdapter("FairBid"), Runnable {

    fun setFacebookDataProcessing(usPrivacyLDU: Boolean) {
        try {
            // Reflection keeps the Facebook SDK optional: when the class or method is absent, the
            // throw is swallowed and nothing is set.
            Class.forName("com.facebook.ads.internal.settings.AdInternalSettings").run {
                // The method takes the options, then the country and state as nullable Integers.
                val method = getMethod("setDataProcessingOptions", Array<String>::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType)
                if (usPrivacyLDU) {
                    method.invoke(null, arrayOf("LDU"), 0, 0)
                } else {
                    // Without LDU, an empty options array is sent with null country and state.
                    method.invoke(null, arrayOf<String>(), null, null)
                }
            }
        } catch (_: Throwable) {}
    }

    override fun onDebugModeChanged(enable: Boolean) {
        Logger.setDebugLogging(enable)
        if (enable)
            Logger.enableAutomationLogging()
        else
            Logger.disableAutomationLogging()
    }

    override fun getVerifyError(): String {
        return if (appID.isEmpty()) "App Id is empty" else ""
    }

    override fun getVersionAndVerify(): String {
        return getConstValue("com.fyber.FairBid", "SDK_VERSION")
    }

    override fun getRequiredVersion() = "3.19.0"

    override fun onMuteAdSoundsChanged(muted: Boolean) {
        t.d_3 = muted
        // The mute flag is stored first; it reaches MediationManager only when both checks below
        // pass.
        if (a.a()) {
            if (a.d()) {
                MediationManager.getInstance().a(muted)
            }
        }
    }

    override fun prepareSettings(info: AgentSettings) {
        if (appID.isEmpty()) {
            // Only a positive value is kept, so appID stays empty and initMain fails when the
            // value read is not above zero.
            val appId = info.getInt("appId", 120554, 0)
            if (appId > 0) appID = appId.toString()
        }
    }

    override fun initMain() {
        if (appID.isEmpty()) {
            onInitialized(false, "App Id is empty")
            return
        }
        val activity = contextService.activity
        val fbData = getMetaData("FB_ccpa")
        // The shared CCPA status: 0 leaves it unset, 1 is an opt-out.
        val ccpa = (settings as InternalSettings).ccpaStatus
        // FB_ccpa metadata wins over the shared status, and any value other than "0" turns limited
        // data use on. Without metadata, status 1 turns it on and any other nonzero status turns
        // it off.
        if (fbData != null) {
            setFacebookDataProcessing(fbData != "0")
        } else if (ccpa != 0) {
            setFacebookDataProcessing(ccpa == 1)
        }
        val usIab = getMetaData("F_ccpa")
        if (usIab == null) {
            // Without F_ccpa metadata, status 1 sends "1NYN", other nonzero values send "1NNN" and
            // 0 sends nothing. Metadata "0" sends "1NNN" and any other value sends "1NYN".
            if (ccpa != 0) UserInfo.setIabUsPrivacyString(if (ccpa == 1) "1NYN" else "1NNN", activity)
        } else {
            UserInfo.setIabUsPrivacyString(if (usIab == "0") "1NNN" else "1NYN", activity)
        }
        // GDPR follows the same order. Metadata "1" grants consent and any other metadata value
        // refuses it. Without metadata, consent 1 grants, 0 leaves it unset and other values
        // refuse.
        val gdpr = getMetaData("F_gdpr")
        if (gdpr == null) {
            val consent = (settings as InternalSettings).userConsent
            if (consent != 0)
                UserInfo.setGdprConsent(consent == 1, activity)
        } else {
            UserInfo.setGdprConsent(gdpr == "1", activity)
        }
        // When a.d() is true, success is reported at once and run is never posted.
        if (a.d()) {
            onInitialized(true, "")
        } else {
            CallHandler.runOnMain(this)
        }
    }

    override fun run() {
        // Any throw while starting the SDK fails initialization with its text. Targeting errors
        // are caught separately, so they only log a warning and initialization still succeeds.
        try {
            val sdk = a.c(appID)
            if (!a.d()) {
                a.d.c.set(false)
            }
            sdk.e(contextService.activity)
            try {
                // Demographic information for targeting.
                AndroidAdsDefaults.targeting.run {
                    // Gender codes other than 1 and 2 leave the gender unset.
                    when (gender) {
                        1 -> UserInfo.setGender(Gender.MALE)
                        2 -> UserInfo.setGender(Gender.FEMALE)
                    }
                    location?.also {
                        UserInfo.setLocation(it)
                    }
                    if (age > 0) {
                        // The birth date is now minus age years, with the month and day fields
                        // cleared; an age of 30 gives a date 30 years back. An age of 0 or less
                        // sets nothing.
                        UserInfo.setBirthDate(Calendar.getInstance().run {
                            add(Calendar.YEAR, -age)
                            clear(Calendar.MONTH)
                            clear(Calendar.DATE)
                            time
                        })
                    }
                }
            } catch (e: Throwable) {
                warning("Set User info failed: $e")
            }
            onInitialized(true, "")
        } catch (e: Throwable) {
            onInitialized(false, e.toString())
        }
    }

    override fun initBidding(format: Int, info: AgentSettings, size: AdSize?): BidRequest? {
        // Format codes: 1 banner, 2 interstitial, 4 rewarded.
        val placementId = when (format) {
            1 -> {
                // Medium rectangle banners get null before any ID is read.
                if (size == AdSize.MEDIUM_RECTANGLE) {
                    warning("Not supported Medium Rectangle")
                    return null
                }
                info.getInt("banner_Id", 349779, 0)
            }
            2 -> info.getInt("inter_Id", 349780, 0)
            4 -> info.getInt("reward_Id", 349783, 0)
            else -> 0
        }
        // A zero ID, including the zero given to any format not listed above, means no bid
        // request.
        return if (placementId == 0) null else
            FairBidBiddingUnit(format, info, placementId)
    }
}
