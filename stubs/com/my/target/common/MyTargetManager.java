// Stand-in for the myTarget SDK (com.my.target.common, not served by any registry reached here): init and
// the bidder token.
package com.my.target.common;

import android.content.Context;

public class MyTargetManager {
    public static void initSdk(Context context) {
    }

    public static String getBidderToken(Context context) {
        return "bidder-token";
    }

    public static void setDebugMode(boolean enabled) {
    }
}
