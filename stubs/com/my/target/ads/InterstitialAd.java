// Stand-in for the myTarget SDK (com.my.target.ads): the InterstitialAd; load and loadFromBid report onLoad from the
// main looper, show reports shown then dismissed.
package com.my.target.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.CustomParams;
import com.my.target.common.models.IAdLoadingError;

public class InterstitialAd {
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(IAdLoadingError reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);
    }

    private final CustomParams customParams = new CustomParams();
    private InterstitialAdListener listener;
    private Object adSource;

    public InterstitialAd(int slotId, Context context) {
    }

    public InterstitialAdListener getListener() {
        return listener;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setMediationEnabled(boolean enabled) {
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public Object getAdSource() {
        return adSource;
    }

    public void loadFromBid(String bidId) {
        load();
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            adSource = this;
            if (listener != null) listener.onLoad(this);
        });
    }

    /**
     * Displays nothing: unlike the myTarget SDK, which opens a full-screen ad and reports later,
     * this calls onDisplay then onDismiss at once, on the calling thread.
     */
    public void show(Activity activity) {
        listener.onDisplay(this);
        listener.onDismiss(this);
    }

    public void destroy() {
        listener = null;
        adSource = null;
    }
}
