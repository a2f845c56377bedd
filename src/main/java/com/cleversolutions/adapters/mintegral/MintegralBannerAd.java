package com.cleversolutions.adapters.mintegral;

import android.view.View;

import com.cleversolutions.ads.mediation.BannerAgent;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

/**
 * Banner adapter that registers itself as the listener of the banner view it creates.
 */
public final class MintegralBannerAd extends BannerAgent implements BannerAdListener {
    public MBBannerView bannerView;
    public final BannerBidRequestParams params;
    public final String token;

    public MintegralBannerAd(BannerBidRequestParams params, String token) {
        super(true);
        this.params = params;
        this.token = token;
    }

    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds) {
        // Pairs with showFullScreen, which sets the same flag to true.
        this.flagged.set(false);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The reference is dropped after the call so that getView() returns null once this method has
        // run.
        applyTarget(this.bannerView);
        this.bannerView = null;
    }

    @Override
    public void loadAd() {
        postRecover();
    }

    @Override
    public void onClick(MBridgeIds mBridgeIds) {
        postClick();
    }

    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String error) {
        // The view is dropped before the error is reported, so getView() never hands out the view that
        // failed to load.
        applyTarget(this.bannerView);
        this.bannerView = null;
        postLoadFailed(error == null ? "Internal" : error, -1f);
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
        postLoaded();
    }

    @Override
    public void onLogImpression(MBridgeIds mBridgeIds) {
    }

    @Override
    public void showFullScreen(MBridgeIds mBridgeIds) {
        this.flagged.set(true);
    }

    @Override
    public void destroyTarget(Object target) {
        super.destroyTarget(target);
        // Only an MBBannerView target is released. Any other target goes through super.destroyTarget alone.
        if (target instanceof MBBannerView) {
            ((MBBannerView) target).release();
        }
    }

    // Creates a hidden banner view and loads it from the bid token.
    @Override
    public void recover() {
        MBBannerView banner = new MBBannerView(getContext());
        // GONE keeps the view hidden, taking no layout space.
        banner.setVisibility(View.GONE);
        banner.init(new BannerSize(5, this.params.getWidth(), this.params.getHeight()), this.params.getmPlacementId(), this.params.getmUnitId());
        banner.setBannerAdListener(this);
        banner.setLayoutParams(createLayoutParams());
        // The field is set before loadFromBid, so callbacks arriving during the load see this view
        // in getView().
        this.bannerView = banner;
        banner.loadFromBid(this.token);
    }

    @Override
    public View getView() {
        return this.bannerView;
    }
}
