// Stand-in for the Mintegral SDK (com.mbridge.msdk, not served by any registry reached here): its debug flag.
package com.mbridge.msdk;

public final class MBridgeConstans {
    public static boolean DEBUG;
}
