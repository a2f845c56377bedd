// Stand-in for the Unity Ads SDK (com.unity3d.services.core.properties): the SDK's current activity.
package com.unity3d.services.core.properties;

import android.app.Activity;

public final class ClientProperties {
    public static void setActivity(Activity activity) {
    }
}
