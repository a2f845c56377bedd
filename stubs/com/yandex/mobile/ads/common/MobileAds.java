// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads, not served by any registry reached here): initialize
// reports onInitializationCompleted from the main looper.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    public static String getLibraryVersion() {
        return "4.3.0";
    }

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }

    public static void setUserConsent(boolean consent) {
    }

    public static void enableLogging(boolean enabled) {
    }
}
