/*
 * Loads and shows a MoPub rewarded ad for one ad unit through MoPub's static rewarded API. Load
 * results and show events arrive at MoPubNetwork's shared listener, which finds this agent by
 * unitId and calls the matching post method.
 */
package com.cleversolutions.adapters.mopub

import android.app.Activity
import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.MediationAgent
import com.mopub.common.MediationSettings
import com.mopub.mobileads.MoPubRewardedAdManager
import com.mopub.mobileads.MoPubRewardedAds

class MoPubRewardedAd(val unitId: String) : MediationAgent() {

    override fun recover() {
        // When context is an Activity, MoPub is given it before both loading and showing.
        updateActivity()
        val location = AndroidAdsDefaults.targeting.location
        val keywords = MoPubNetwork.getKeywords()
        val params =
            if (keywords.isEmpty())
                // With no targeting keywords the plain "gmext" keyword is sent; otherwise the
                // keywords go in as user data, with the location in both cases.
                MoPubRewardedAdManager.RequestParameters("gmext", "", location)
            else MoPubRewardedAdManager.RequestParameters("", keywords, location)
        MoPubRewardedAds.loadRewardedAd(unitId, params, *emptyArray<MediationSettings>())
    }

    override fun loadAd() = postRecover()

    override fun showAd() {
        updateActivity()
        MoPubRewardedAds.showRewardedAd(unitId)
    }

    private fun updateActivity() {
        (context as? Activity)?.let {
            MoPubRewardedAdManager.updateActivity(it)
        }
    }

    override fun isAvailable(): Boolean {
        // Needs both the agent's loaded state and MoPub holding an ad for this unit.
        return isLoaded() && MoPubRewardedAds.hasRewardedAd(unitId)
    }
}
