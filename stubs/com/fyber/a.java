// Stand-in for FairBid's obfuscated SDK holder com.fyber.a, named as the adapter calls it:
// a() configured, d() started, c(appId) configures, e(activity) starts; field d is the SDK, its c a flag.
package com.fyber;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class a {
    public static a d;
    private static boolean started;
    public final AtomicBoolean c = new AtomicBoolean(true);

    public static boolean a() {
        return d != null;
    }

    public static boolean d() {
        return started;
    }

    public static a c(String appId) {
        if (d == null) d = new a();
        return d;
    }

    public void e(Activity activity) {
        started = true;
    }
}
