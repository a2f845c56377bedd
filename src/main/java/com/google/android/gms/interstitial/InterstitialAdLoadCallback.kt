package com.google.android.gms.interstitial

import com.google.android.gms.InterstitialAd
import com.google.android.gms.LoadAdError

/**
 * Load callback in the app's own types; both methods do nothing unless overridden.
 */
open class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
