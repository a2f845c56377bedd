// Stand-in for the AppLovin SDK (com.applovin; ad services are not rebuilt here).
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    private AppLovinAd nextInterstitial;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AppLovinAd ad = new AppLovinAd(size);
            if (size == AppLovinAdSize.INTERSTITIAL) nextInterstitial = ad;
            listener.adReceived(ad);
        });
    }

    /** The loaded interstitial, handed out once; null if none. */
    public AppLovinAd takeNextInterstitial() {
        AppLovinAd ad = nextInterstitial;
        nextInterstitial = null;
        return ad;
    }
}
