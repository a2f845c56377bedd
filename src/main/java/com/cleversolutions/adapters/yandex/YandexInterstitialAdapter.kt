/*
 * Wraps a Yandex InterstitialAd for the MediationAgent base and forwards load, show, click and
 * dismiss events through the post methods. recover creates a fresh ad for placement, attaches this
 * adapter as listener, and starts loading with the shared targeting before storing the ad.
 * isLoaded and isAvailable require that stored ad, and checkAdReady asks the SDK whether it has
 * finished loading. dispose passes the ad to applyTarget and clears the field.
 */
package com.cleversolutions.adapters.yandex

import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.AdsSettings
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

/**
 * Yandex - Interstitial format ad
 */
internal class YandexInterstitialAdapter(val placement: String) :
    MediationAgent(), InterstitialAdEventListener {

    private var interstitialAd: InterstitialAd? = null

    override fun isAllowed() = false

    override fun destroyTarget(target: Any) {
        if (target is InterstitialAd) target.destroy()
    }

    override fun recover() {
        val ad = InterstitialAd(AdsSettings.contextService.context)
        ad.setBlockId(placement)
        ad.setInterstitialAdEventListener(this)
        val builder = AdRequest.Builder()
        val targeting = AndroidAdsDefaults.targeting
        // Age is sent only when positive; gender codes other than 1 or 2 send nothing.
        if (targeting.age > 0) builder.setAge(targeting.age.toString())
        // Gender codes: 1 - male, 2 - female
        if (targeting.gender == 2) builder.setGender("female") else if (targeting.gender == 1) builder.setGender("male")
        targeting.location?.let { builder.setLocation(it) }
        ad.loadAd(builder.build())
        interstitialAd = ad
    }

    override fun loadAd() {
        postRecover()
    }

    override fun isLoaded() = super.isLoaded() && interstitialAd != null

    override fun isAvailable(): Boolean {
        return isLoaded() && isReady()
    }

    override fun showAd() {
        // Throws NullPointerException if no ad is stored, for example after dispose.
        interstitialAd!!.show()
    }

    override fun checkAdReady() = interstitialAd?.isLoaded == true

    override fun dispose() {
        super.dispose()
        applyTarget(interstitialAd)
        interstitialAd = null
    }

    override fun onAdLoaded() = postLoaded()

    override fun onAdFailedToLoad(error: AdRequestError) = postLoadFailed(error.description ?: "No fill")

    override fun onAdShown() = postShown()

    override fun onAdClicked() = postClick()

    /**
     * Dismissal leads to postDisposeDelayed, not to a separate close event.
     */
    override fun onAdDismissed() = postDisposeDelayed()
}
