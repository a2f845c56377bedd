// Stand-in for the Kidoz SDK's utilities (com.kidoz.sdk.api.general.utils).
package com.kidoz.sdk.api.general.utils;

import android.app.Activity;

public final class Utils {
    public static void preInitiate(Activity activity) {
    }
}
