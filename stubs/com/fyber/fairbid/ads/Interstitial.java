// Stand-in for FairBid's interstitial (com.fyber.fairbid.ads): show reports shown, then hidden.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public final class Interstitial {
    private static final Fullscreen ads = new Fullscreen();
    private static InterstitialListener listener;

    private Interstitial() {
    }

    public static void setInterstitialListener(InterstitialListener l) {
        listener = l;
    }

    public static void request(String placement) {
        ads.request(placement, () -> listener.onAvailable(placement));
    }

    /**
     * Ignores the activity and reports hidden right after shown; FairBid hides only once the user
     * closes the ad.
     */
    public static void show(String placement, Activity activity) {
        ImpressionData impression = ads.impression(placement);
        ads.show(placement, () -> {
            listener.onShow(placement, impression);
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
