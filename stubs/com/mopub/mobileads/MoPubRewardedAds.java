// Stand-in for the MoPub SDK (com.mopub.mobileads): rewarded ads by unit id; a load reports success from
// the main looper, a show reports started, completed, then closed.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MoPubRewardedAds {
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedAdListener listener;

    public static void setRewardedAdListener(MoPubRewardedAdListener listener) {
        MoPubRewardedAds.listener = listener;
    }

    public static void loadRewardedAd(String adUnitId, MoPubRewardedAdManager.RequestParameters parameters, MediationSettings... settings) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded.add(adUnitId);
            if (listener != null) listener.onRewardedAdLoadSuccess(adUnitId);
        });
    }

    public static boolean hasRewardedAd(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedAd(String adUnitId) {
        loaded.remove(adUnitId);
        listener.onRewardedAdStarted(adUnitId);
        listener.onRewardedAdCompleted(Collections.singleton(adUnitId), new MoPubReward());
        listener.onRewardedAdClosed(adUnitId);
    }
}
