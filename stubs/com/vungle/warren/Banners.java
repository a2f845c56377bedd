// Stand-in for the Vungle SDK (com.vungle.warren): banners; loadBanner answers from the main looper and
// getBanner then hands out a plain View.
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

public final class Banners {
    public static void loadBanner(String placementId, String markup, BannerAdConfig config, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoad(placementId));
    }

    public static VungleBanner getBanner(String placementId, String markup, BannerAdConfig config, PlayAdCallback callback) {
        return new VungleBanner(Vungle.context);
    }
}
