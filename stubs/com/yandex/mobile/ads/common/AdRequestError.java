// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.common): a load error.
package com.yandex.mobile.ads.common;

public class AdRequestError {
    public String getDescription() {
        return "No fill";
    }
}
