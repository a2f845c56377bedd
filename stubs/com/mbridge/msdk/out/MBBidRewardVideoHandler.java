// Stand-in for the Mintegral SDK (com.mbridge.msdk.out): the rewarded video by bid; loadFromBid reports
// onVideoLoadSuccess from the main looper, showFromBid reports shown, complete, then closed.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;

public class MBBidRewardVideoHandler {
    private RewardVideoListener listener;
    private boolean ready;

    public MBBidRewardVideoHandler(String placementId, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) listener.onVideoLoadSuccess(new MBridgeIds());
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid(String userId) {
        ready = false;
        listener.onAdShow(new MBridgeIds());
        listener.onVideoComplete(new MBridgeIds());
        listener.onAdClose(new MBridgeIds(), new RewardInfo(true));
    }
}
