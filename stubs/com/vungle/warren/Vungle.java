// Stand-in for the Vungle SDK (com.vungle.warren, not served by any registry reached here): init and
// loads answer from the main looper; playAd reports start, reward, then end.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    static Context context;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.context = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static boolean canPlayAd(String placementId, String markup) {
        return loaded.contains(placementId);
    }

    public static void loadAd(String placementId, String markup, AdConfig config, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    /**
     * Plays nothing: unlike Vungle, which opens its own ad activity and reports later, this at
     * once reports start, a reward whatever the placement, then the one-argument onAdEnd.
     */
    public static void playAd(String placementId, String markup, AdConfig config, PlayAdCallback callback) {
        loaded.remove(placementId);
        callback.onAdStart(placementId);
        callback.onAdRewarded(placementId);
        callback.onAdEnd(placementId);
    }

    public static VungleNativeAd getNativeAd(String placementId, String markup, AdConfig config, PlayAdCallback callback) {
        return loaded.remove(placementId) ? new VungleNativeAd(context) : null;
    }
}
