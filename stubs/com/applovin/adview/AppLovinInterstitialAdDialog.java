// Stand-in for the AppLovin SDK (com.applovin; ad services are not rebuilt here).
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private final AppLovinSdk sdk;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdLoadListener loadListener;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    /** Shows the next loaded interstitial, if there is one. */
    public void show() {
        AppLovinAd ad = sdk.getAdService().takeNextInterstitial();
        if (ad == null || displayListener == null) return;
        displayListener.adDisplayed(ad);
        new Handler(Looper.getMainLooper()).post(() -> displayListener.adHidden(ad));
    }
}
