// Stand-in for the Mintegral SDK (com.mbridge.msdk.interstitialvideo.out): the interstitial video by bid;
// loadFromBid reports onVideoLoadSuccess from the main looper, showFromBid reports shown then closed.
package com.mbridge.msdk.interstitialvideo.out;

import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBBidInterstitialVideoHandler {
    private InterstitialVideoListener listener;
    private boolean ready;

    public MBBidInterstitialVideoHandler(String placementId, String unitId) {
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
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

    public void showFromBid() {
        ready = false;
        listener.onAdShow(new MBridgeIds());
        listener.onAdClose(new MBridgeIds(), new RewardInfo(false));
    }
}
