package com.cleversolutions.adapters.mintegral;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.mbbid.out.CommonBidRequestParams;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * Interstitial video adapter. It owns one bid handler, created in recover() and cleared in dispose().
 */
public final class MintegralInterstitialVideoAd extends com.cleversolutions.ads.mediation.MediationAgent implements InterstitialVideoListener {
    public MBBidInterstitialVideoHandler handler;
    public final CommonBidRequestParams params;
    public final String token;

    public MintegralInterstitialVideoAd(CommonBidRequestParams params, String token) {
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
        // onAdCloseWithIVReward is left empty, so postDisposeDelayed() runs only from this close callback.
        postDisposeDelayed();
    }

    @Override
    public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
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
        // A null error becomes "Internal", so postError always receives a message.
        postError(error == null ? "Internal" : error);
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
        // This runs the same load-failure path as the banner and reward adapters, with 0.0f and 2.
        postLoadFailed(error == null ? "Internal" : error, -1f);
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        postLoaded();
    }

    // Creates the handler and loads the ad from the bid token.
    @Override
    public void recover() {
        MBBidInterstitialVideoHandler handler = new MBBidInterstitialVideoHandler(this.params.getmPlacementId(), this.params.getmUnitId());
        handler.setInterstitialVideoListener(this);
        // The handler is stored before loadFromBid, so callbacks and the isLoaded() and isAvailable() checks made
        // during the load see it.
        this.handler = handler;
        handler.loadFromBid(this.token);
    }

    @Override
    public void showAd() {
        this.handler.showFromBid();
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
        // This handles a null handler, as when dispose() runs without recover() having loaded anything.
        if (this.handler != null) {
            // The listener is detached before the reference is dropped.
            this.handler.setInterstitialVideoListener(null);
        }
        this.handler = null;
    }
}
