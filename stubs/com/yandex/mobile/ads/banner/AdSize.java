// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.banner): a banner size.
package com.yandex.mobile.ads.banner;

public class AdSize {
    public AdSize(int width, int height) {
    }

    public static AdSize flexibleSize(int width, int height) {
        return new AdSize(width, height);
    }
}
