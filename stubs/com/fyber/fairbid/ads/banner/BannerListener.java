// Stand-in for FairBid's banner listener (com.fyber.fairbid.ads.banner).
package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.ImpressionData;

public interface BannerListener {
    void onRequestStart(String placement);

    void onError(String placement, BannerError error);

    void onClick(String placement);

    void onLoad(String placement);

    void onShow(String placement, ImpressionData impression);
}
