// Stand-in for the AdColony SDK (com.adcolony.sdk; its ad service can't be reached here):
// every request fills on the main looper through the SDK's own listener; shows report opened, reward, closed.
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdColony {
    static final Handler main = new Handler(Looper.getMainLooper());
    static Context context;
    static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static boolean configure(Context ctx, AdColonyAppOptions options, String appId, String... zones) {
        context = ctx.getApplicationContext();
        return appId != null && !appId.isEmpty();
    }

    public static void collectSignals(AdColonySignalsListener listener) {
        main.post(() -> listener.onSuccess("signals"));
    }

    public static void requestAdView(String zone, AdColonyAdViewListener listener, AdColonyAdSize size, AdColonyAdOptions options) {
        main.post(() -> listener.onRequestFilled(new AdColonyAdView(context, zone)));
    }

    public static void requestInterstitial(String zone, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        main.post(() -> listener.onRequestFilled(new AdColonyInterstitial(zone, listener)));
    }

    public static AdColonyZone getZone(String zone) {
        return new AdColonyZone(zone);
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static String getSDKVersion() {
        return "4.6.4";
    }
}
