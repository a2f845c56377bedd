// Stand-in for FairBid's rewarded ad (com.fyber.fairbid.ads): show reports shown, completion, then hidden.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

public final class Rewarded {
    private static final Fullscreen ads = new Fullscreen();
    private static RewardedListener listener;

    private Rewarded() {
    }

    public static void setRewardedListener(RewardedListener l) {
        listener = l;
    }

    public static void request(String placement) {
        ads.request(placement, () -> listener.onAvailable(placement));
    }

    public static void show(String placement, Activity activity) {
        ImpressionData impression = ads.impression(placement);
        ads.show(placement, () -> {
            listener.onShow(placement, impression);
            // Always true here; FairBid passes false when the user did not finish the ad.
            listener.onCompletion(placement, true);
            listener.onHide(placement);
        });
    }

    public static ImpressionData getImpressionData(String placement) {
        return ads.impression(placement);
    }

    public static boolean isAvailable(String placement) {
        return ads.available.contains(placement);
    }
}
