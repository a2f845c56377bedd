// Stand-in for the InMobi SDK (com.inmobi; its ad service can't be reached here):
// init completes on the main looper; loads fill there through the SDK's own listeners.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class InMobiSdk {
    public enum LogLevel { NONE, DEBUG }

    public enum Gender { MALE, FEMALE }

    private InMobiSdk() {
    }

    public static String getVersion() {
        return "9.2.1";
    }

    public static void setLogLevel(LogLevel level) {
    }

    public static void setApplicationMuted(boolean muted) {
    }

    public static void setAge(int age) {
    }

    public static void setGender(Gender gender) {
    }

    public static void setLocation(Location location) {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(null));
    }
}
