package com.cleversolutions.adapters.mintegral;

import com.mbridge.msdk.mbbid.out.CommonBidRequestParams;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * Reward video adapter. It owns one bid handler, created in recover() and cleared in dispose().
 */
public final class MintegralRewardVideoAd extends com.cleversolutions.ads.mediation.MediationAgent implements RewardVideoListener {
    public MBBidRewardVideoHandler handler;
    public final CommonBidRequestParams params;
    public final String token;

    public MintegralRewardVideoAd(CommonBidRequestParams params, String token) {
        this.params = params;
        this.token = token;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public void loadAd() {
        postRecover();
    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        // postClosed (the reward) runs only for a complete view, and always before
        // postDisposeDelayed. A null rewardInfo counts as not complete.
        if (rewardInfo != null && rewardInfo.isCompleteView()) {
            postClosed();
        }
        postDisposeDelayed();
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        postShown();
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String error) {
        // A null error becomes "Internal", so postError always receives a non-null message.
        if (error == null) {
            error = "Internal";
        }
        postError(error);
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        postClick();
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String error) {
        postLoadFailed(error == null ? "Internal" : error, -1f);
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        postLoaded();
    }

    // Creates the handler and loads the ad from the bid token.
    @Override
    public void recover() {
        MBBidRewardVideoHandler handler = new MBBidRewardVideoHandler(this.params.getmPlacementId(), this.params.getmUnitId());
        handler.setRewardVideoListener(this);
        // The handler is stored before loadFromBid, so callbacks and the isLoaded() and isAvailable() checks made
        // during the load can reach it.
        this.handler = handler;
        handler.loadFromBid(this.token);
    }

    @Override
    public void showAd() {
        this.handler.showFromBid("");
    }

    // Ready only when loaded and the bid is ready to show.
    @Override
    public boolean isAvailable() {
        // Checking isLoaded() first means isBidReady is never reached while the handler is null.
        return isLoaded() && this.handler != null && this.handler.isBidReady();
    }

    @Override
    public boolean isLoaded() {
        // Returns false whenever the handler is null, both before recover() has run and after dispose().
        return super.isLoaded() && this.handler != null;
    }

    @Override
    public void dispose() {
        super.dispose();
        // This handles a null handler, as when dispose() runs without a prior recover().
        if (this.handler != null) {
            // The listener is detached before the reference is dropped.
            this.handler.setRewardVideoListener(null);
        }
        this.handler = null;
    }
}
