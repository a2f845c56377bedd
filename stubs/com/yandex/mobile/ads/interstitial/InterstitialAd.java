// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.interstitial): loadAd reports onAdLoaded from the main
// looper, show reports shown then dismissed.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;

public class InterstitialAd {
    private InterstitialAdEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing: unlike Yandex Mobile Ads, which opens a full-screen ad, this reports shown
     * then dismissed at once.
     */
    public void show() {
        loaded = false;
        listener.onAdShown();
        listener.onAdDismissed();
    }

    public void destroy() {
        listener = null;
    }
}
