// Stand-in for FairBid's banner entry point (com.fyber.fairbid.ads): the global banner listener.
package com.fyber.fairbid.ads;

import com.fyber.fairbid.ads.banner.BannerListener;

public final class Banner {
    public static BannerListener listener;

    private Banner() {
    }

    @Deprecated
    public static void setBannerListener(BannerListener l) {
        listener = l;
    }
}
