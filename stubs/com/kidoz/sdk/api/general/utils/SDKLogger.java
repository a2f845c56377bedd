// Stand-in for the Kidoz SDK's logger (com.kidoz.sdk.api.general.utils); a_4 is its obfuscated
// "enabled" flag.
package com.kidoz.sdk.api.general.utils;

public final class SDKLogger {
    public static boolean a_4;
}
