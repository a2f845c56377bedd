// Stand-in for FairBid's rewarded listener (com.fyber.fairbid.ads.rewarded).
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.ImpressionData;

public interface RewardedListener {
    void onRequestStart(String placement);

    void onAvailable(String placement);

    void onUnavailable(String placement);

    void onShow(String placement, ImpressionData impression);

    void onHide(String placement);

    void onClick(String placement);

    void onShowFailure(String placement, ImpressionData impression);

    void onCompletion(String placement, boolean completed);
}
