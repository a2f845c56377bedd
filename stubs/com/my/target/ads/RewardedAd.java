// Stand-in for the myTarget SDK (com.my.target.ads): the RewardedAd; load and loadFromBid report onLoad from the
// main looper, show reports shown, rewarded, then dismissed.
package com.my.target.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.CustomParams;
import com.my.target.common.models.IAdLoadingError;

public class RewardedAd {
    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(IAdLoadingError reason, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);

        void onDisplay(RewardedAd ad);
    }

    private final CustomParams customParams = new CustomParams();
    private RewardedAdListener listener;
    private Object adSource;

    public RewardedAd(int slotId, Context context) {
    }

    public RewardedAdListener getListener() {
        return listener;
    }

    public void setListener(RewardedAdListener listener) {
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
     * this calls onDisplay, onReward, then onDismiss at once, on the calling thread.
     */
    public void show(Activity activity) {
        listener.onDisplay(this);
        listener.onReward(new Reward(), this);
        listener.onDismiss(this);
    }

    public void destroy() {
        listener = null;
        adSource = null;
    }
}
