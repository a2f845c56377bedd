// Stand-in for the Mintegral SDK (com.mbridge.msdk.out): hands out the one SDK object.
package com.mbridge.msdk.out;

import com.mbridge.msdk.system.a;

public final class MBridgeSDKFactory {
    private static final a SDK = new a();

    public static a getMBridgeSDK() {
        return SDK;
    }
}
