// Stand-in for Meta Audience Network (com.facebook.ads; ad services are not rebuilt here).
package com.facebook.ads;

import android.content.Context;

public final class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        return "bidder-token";
    }
}
