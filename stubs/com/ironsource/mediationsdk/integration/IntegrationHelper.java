// Stand-in for the IronSource SDK (com.ironsource; ad services are not rebuilt here).
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "stand-in SDK: nothing to validate");
    }
}
