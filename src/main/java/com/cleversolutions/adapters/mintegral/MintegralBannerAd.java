package com.cleversolutions.adapters.mintegral;

import android.view.View;

import com.cleversolutions.ads.mediation.e_2;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

/**
 * Banner adapter that registers itself as the listener of the banner view it creates.
 */
public final class MintegralBannerAd extends e_2 implements BannerAdListener {
    public MBBannerView bannerView;
    public final BannerBidRequestParams params;
    public final String token;

    public MintegralBannerAd(BannerBidRequestParams bannerBidRequestParams, String token) {
        super(true);
        this.params = bannerBidRequestParams;
        this.token = token;
    }

    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds) {
        // Pairs with showFullScreen, which sets the same flag to true.
        this.l.set(false);
    }

    @Override
    public void m() {
        super.m();
        // The reference is dropped after the call so that T() returns null once this method has
        // run.
        l(this.bannerView);
        this.bannerView = null;
    }

    @Override
    public void L() {
        M();
    }

    @Override
    public void onClick(MBridgeIds mBridgeIds) {
        A();
    }

    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String error) {
        // The view is dropped before the error is reported, so T() never hands out the view that
        // failed to load.
        l(this.bannerView);
        this.bannerView = null;
        com.cleversolutions.ads.mediation.d.E(this, error, 0.0f, 2, null);
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
        F();
    }

    @Override
    public void onLogImpression(MBridgeIds mBridgeIds) {
    }

    @Override
    public void showFullScreen(MBridgeIds mBridgeIds) {
        this.l.set(true);
    }

    @Override
    public void H(Object target) {
        super.H(target);
        // Only an MBBannerView target is released. Any other target goes through super.H alone.
        if (target instanceof MBBannerView) {
            ((MBBannerView) target).release();
        }
    }

    // Creates a hidden banner view and loads it from the bid token.
    @Override
    public void J() {
        MBBannerView mBBannerView = new MBBannerView(o());
        // 8 is View.GONE, so the view stays hidden and takes no layout space.
        mBBannerView.setVisibility(8);
        mBBannerView.init(new BannerSize(5, this.params.getWidth(), this.params.getHeight()), this.params.getmPlacementId(), this.params.getmUnitId());
        mBBannerView.setBannerAdListener(this);
        mBBannerView.setLayoutParams(S());
        // The field is set before loadFromBid, so callbacks arriving during the load see this view
        // in T().
        this.bannerView = mBBannerView;
        mBBannerView.loadFromBid(this.token);
    }

    @Override
    public View T() {
        return this.bannerView;
    }
}
