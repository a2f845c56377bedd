/*
 * Wraps an AppLovin MAX interstitial as a mediation agent. Each loadAd builds a new
 * MaxInterstitialAd with this object as its listener, and the SDK callbacks are forwarded to the
 * base class's post* methods. Load success and load failure are also passed to the owning
 * AppLovinBiddingUnit. isLoaded needs both the base state and the SDK's isReady flag, and dispose
 * destroys the SDK ad and drops it.
 */
package com.cleversolutions.adapters.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.cleversolutions.ads.mediation.MediationAgent

class AppLovinInterstitial(val adUnit: AppLovinBiddingUnit) : MediationAgent(), MaxAdListener {

    private var ad: MaxInterstitialAd? = null

    override fun isLoaded(): Boolean = super.isLoaded() && ad?.isReady == true

    override fun loadAd() {
        val newAd = MaxInterstitialAd(adUnit.unitId, adUnit.getSdk(), getActivity())
        newAd.setListener(this)
        // Stored before loading starts so that isLoaded, showAd and dispose act on the ad whose
        // callbacks arrive next.
        ad = newAd
        newAd.loadAd()
    }

    override fun showAd() {
        // Throws if called before loadAd or after dispose, because ad is null then.
        ad!!.showAd()
    }

    override fun dispose() {
        super.dispose()
        ad?.destroy()
        ad = null
    }

    override fun onAdClicked(ad: MaxAd?) {
        postClick()
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        postError("${error?.code} : ${error?.message}")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        postShown()
    }

    override fun onAdHidden(ad: MaxAd?) {
        postDisposeDelayed()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        postLoadFailed(error?.message ?: "No Fill")
        adUnit.handleAdLoadFailed(this, error)
    }

    override fun onAdLoaded(ad: MaxAd?) {
        postLoaded()
        adUnit.handleAdLoaded(this, ad)
    }
}
