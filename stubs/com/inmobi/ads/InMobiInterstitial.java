// Stand-in for InMobi's fullscreen ad (com.inmobi.ads): loads fill on the main looper;
// show reports displayed, rewards unlocked, then dismissed.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

public class InMobiInterstitial {
    static final Handler main = new Handler(Looper.getMainLooper());
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager(() -> listener.onAdFetchSuccessful(this, new AdMetaInfo()), this::loaded);
    }

    public void load() {
        main.post(this::loaded);
    }

    private void loaded() {
        ready = true;
        listener.onAdLoadSucceeded(this, new AdMetaInfo());
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        main.post(() -> {
            listener.onAdDisplayed(this, new AdMetaInfo());
            // Always unlocks an empty reward map; InMobi calls onRewardsUnlocked only for rewarded
            // placements.
            listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
    }
}
