// Stand-in for the Mintegral SDK (com.mbridge.msdk.out): the init listener.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String error);
}
