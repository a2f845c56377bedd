// Stand-in for the Mintegral SDK (com.mbridge.msdk.mbbid.out): bid() answers from the main looper with a
// bid at the floor price plus one (1.0 without a floor).
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

public class BidManager {
    private final CommonBidRequestParams params;
    private BidListennning listener;

    public BidManager(CommonBidRequestParams params) {
        this.params = params;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        double floor = params.mFloorPrice == null ? 0.0 : Double.parseDouble(params.mFloorPrice);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccessed(new BidResponsed(String.valueOf(floor + 1.0))));
    }
}
