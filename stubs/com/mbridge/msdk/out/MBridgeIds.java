// Stand-in for the Mintegral SDK (com.mbridge.msdk.out): the ids passed to each callback.
package com.mbridge.msdk.out;

public class MBridgeIds {
}
