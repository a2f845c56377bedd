// Stand-in for FairBid's banner options (com.fyber.fairbid.ads.banner): keeps nothing.
package com.fyber.fairbid.ads.banner;

import android.view.ViewGroup;

public class BannerOptions {
    public BannerOptions placeInContainer(ViewGroup container) {
        return this;
    }

    public BannerOptions getInternalOptions() {
        return this;
    }
}
