// Stand-in for the Kidoz SDK's init listener (com.kidoz.sdk.api.interfaces).
package com.kidoz.sdk.api.interfaces;

public interface SDKEventListener {
    void onInitSuccess();

    void onInitError(String error);
}
