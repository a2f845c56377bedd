package com.cleversolutions.adapters.mintegral;

import com.mbridge.msdk.mbbid.out.CommonBidRequestParams;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * Reward video adapter. It owns one bid handler, created in J() and cleared in m().
 */
public final class MintegralRewardVideoAd extends com.cleversolutions.ads.mediation.d implements RewardVideoListener {
    public MBBidRewardVideoHandler handler;
    public final CommonBidRequestParams params;
    public final String token;

    public MintegralRewardVideoAd(CommonBidRequestParams commonBidRequestParams, String token) {
        this.params = commonBidRequestParams;
        this.token = token;
    }

    @Override
    public boolean x() {
        return false;
    }

    @Override
    public void L() {
        M();
    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        // rewardInfo must not be null here, or this line throws a NullPointerException. C() runs
        // only for a complete view, and always before B().
        if (rewardInfo.isCompleteView()) {
            C();
        }
        B();
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        G();
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String error) {
        // A null error becomes "Internal", so P() always receives a non-null message.
        if (error == null) {
            error = "Internal";
        }
        P(error);
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        A();
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String error) {
        com.cleversolutions.ads.mediation.d.E(this, error, 0.0f, 2, null);
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        F();
    }

    // Creates the handler and loads the ad from the bid token.
    @Override
    public void J() {
        MBBidRewardVideoHandler mBBidRewardVideoHandler = new MBBidRewardVideoHandler(this.params.getmPlacementId(), this.params.getmUnitId());
        mBBidRewardVideoHandler.setRewardVideoListener(this);
        // The handler is stored before loadFromBid, so callbacks and the t() and u() checks made
        // during the load can reach it.
        this.handler = mBBidRewardVideoHandler;
        mBBidRewardVideoHandler.loadFromBid(this.token);
    }

    @Override
    public void O() {
        MBBidRewardVideoHandler mBBidRewardVideoHandler = this.handler;
        mBBidRewardVideoHandler.showFromBid("");
    }

    // Ready only when loaded and the bid is ready to show.
    @Override
    public boolean u() {
        MBBidRewardVideoHandler mBBidRewardVideoHandler;
        // Checking t() first means isBidReady is never reached while the handler is null.
        if (!t() || (mBBidRewardVideoHandler = this.handler) == null || !mBBidRewardVideoHandler.isBidReady()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean t() {
        // Returns false whenever the handler is null, both before J() has run and after m().
        return super.t() && this.handler != null;
    }

    @Override
    public void m() {
        super.m();
        // This handles a null handler, as when m() runs without a prior J().
        MBBidRewardVideoHandler mBBidRewardVideoHandler = this.handler;
        if (mBBidRewardVideoHandler != null) {
            // The listener is detached before the reference is dropped.
            mBBidRewardVideoHandler.setRewardVideoListener(null);
        }
        this.handler = null;
    }
}
