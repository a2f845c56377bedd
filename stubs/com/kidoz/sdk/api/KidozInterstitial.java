// Stand-in for the Kidoz SDK's interstitial (com.kidoz.sdk.api): loadAd reports onReady from the
// main looper; show reports opened, the reward for REWARDED_VIDEO, then closed.
package com.kidoz.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

public final class KidozInterstitial {
    public enum AD_TYPE { INTERSTITIAL, REWARDED_VIDEO }

    private final AD_TYPE type;
    private BaseInterstitial.IOnInterstitialEventListener listener;
    private BaseInterstitial.IOnInterstitialRewardedEventListener rewardedListener;
    private boolean loaded;

    public KidozInterstitial(Activity activity, AD_TYPE type) {
        this.type = type;
    }

    public void setOnInterstitialEventListener(BaseInterstitial.IOnInterstitialEventListener listener) {
        this.listener = listener;
    }

    public void setOnInterstitialRewardedEventListener(BaseInterstitial.IOnInterstitialRewardedEventListener listener) {
        this.rewardedListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Always reports onReady after one main-looper post; the real SDK loads over the network and
     * can call onLoadFailed or onNoOffers instead.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) listener.onReady();
        });
    }

    public void show() {
        loaded = false;
        if (listener != null) listener.onOpened();
        if (type == AD_TYPE.REWARDED_VIDEO && rewardedListener != null) {
            rewardedListener.onRewardedStarted();
            rewardedListener.onRewardReceived();
        }
        if (listener != null) listener.onClosed();
    }
}
