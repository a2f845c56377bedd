// Stand-in for the Kidoz SDK (com.kidoz.sdk.api, not served by any registry reached here):
// initialize posts SDK_INITIALIZED_SUCCESSFULLY on the EventBus from the main looper, as the SDK does.
package com.kidoz.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.general.EventMessage;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView;

import org.greenrobot.eventbus.EventBus;

public final class KidozSDK {
    private static boolean initialised;

    public static String getSDKVersion() {
        return "8.9.2";
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static void initialize(Context context, String appId, String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialised = true;
            EventBus.getDefault().post(new EventMessage(EventMessage.MessageType.SDK_INITIALIZED_SUCCESSFULLY));
        });
    }

    public static void setLoggingEnabled(boolean enabled) {
    }

    public static void registerPackageChangeReceiver(Activity activity) {
    }

    public static void unregisterPackageChangeReceiver(Activity activity) {
    }

    public static KidozBannerView getKidozBanner(Activity activity) {
        return new KidozBannerView(activity);
    }
}
