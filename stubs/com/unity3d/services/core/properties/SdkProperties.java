// Stand-in for the Unity Ads SDK (com.unity3d.services.core.properties): the SDK version.
package com.unity3d.services.core.properties;

public final class SdkProperties {
    public static String getVersionName() {
        return "3.7.5";
    }
}
