package com.cleversolutions.adapters.mintegral;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.mbbid.out.CommonBidRequestParams;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * Interstitial video adapter. It owns one bid handler, created in J() and cleared in m().
 */
public final class MintegralInterstitialVideoAd extends com.cleversolutions.ads.mediation.d implements InterstitialVideoListener {
    public MBBidInterstitialVideoHandler handler;
    public final CommonBidRequestParams params;
    public final String token;

    public MintegralInterstitialVideoAd(CommonBidRequestParams commonBidRequestParams, String token) {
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
        // onAdCloseWithIVReward is left empty, so B() runs only from this close callback.
        B();
    }

    @Override
    public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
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
        // The SDK error string is passed through unchanged, including when it is null.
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
        // This runs the same load-failure path as the banner and reward adapters, with 0.0f and 2.
        com.cleversolutions.ads.mediation.d.E(this, error, 0.0f, 2, null);
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        F();
    }

    // Creates the handler and loads the ad from the bid token.
    @Override
    public void J() {
        MBBidInterstitialVideoHandler mBBidInterstitialVideoHandler = new MBBidInterstitialVideoHandler(this.params.getmPlacementId(), this.params.getmUnitId());
        mBBidInterstitialVideoHandler.setInterstitialVideoListener(this);
        // The handler is stored before loadFromBid, so callbacks and the t() and u() checks made
        // during the load see it.
        this.handler = mBBidInterstitialVideoHandler;
        mBBidInterstitialVideoHandler.loadFromBid(this.token);
    }

    @Override
    public void O() {
        MBBidInterstitialVideoHandler mBBidInterstitialVideoHandler = this.handler;
        mBBidInterstitialVideoHandler.showFromBid();
    }

    // Ready only when loaded and the bid is ready to show.
    @Override
    public boolean u() {
        MBBidInterstitialVideoHandler mBBidInterstitialVideoHandler;
        // Checking t() first means isBidReady is never reached while the handler is null.
        if (!t() || (mBBidInterstitialVideoHandler = this.handler) == null || !mBBidInterstitialVideoHandler.isBidReady()) {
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
        // This handles a null handler, as when m() runs without J() having loaded anything.
        MBBidInterstitialVideoHandler mBBidInterstitialVideoHandler = this.handler;
        if (mBBidInterstitialVideoHandler != null) {
            // The listener is detached before the reference is dropped.
            mBBidInterstitialVideoHandler.setInterstitialVideoListener(null);
        }
        this.handler = null;
    }
}
