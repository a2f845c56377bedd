// Stand-in for FairBid's interstitial listener (com.fyber.fairbid.ads.interstitial).
package com.fyber.fairbid.ads.interstitial;

import com.fyber.fairbid.ads.ImpressionData;

public interface InterstitialListener {
    void onRequestStart(String placement);

    void onAvailable(String placement);

    void onUnavailable(String placement);

    void onShow(String placement, ImpressionData impression);

    void onHide(String placement);

    void onClick(String placement);

    void onShowFailure(String placement, ImpressionData impression);
}
