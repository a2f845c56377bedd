/*
 * Adapts a Kidoz banner view to the mediation BannerAgent. loadAd checks the failure budget and
 * the hosting activity, then requests recovery, and recover either reloads the held
 * KidozBannerView or builds a new one. The adapter is its own banner listener, so ready, no-offer,
 * close and error callbacks return here and become postLoaded or postLoadFailed. The load path and
 * those callbacks share failCount and isShowRequested, while dispose and destroyTarget release the
 * view together with its listener.
 */
package com.cleversolutions.adapters.kidoz;

import android.app.Activity;
import android.view.View;

import com.cleversolutions.ads.mediation.BannerAgent;
import com.cleversolutions.internal.AdsSettings;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.ui_views.kidoz_banner.KidozBannerListener;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.BANNER_POSITION;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView;

public final class KidozBannerAdapter extends BannerAgent implements KidozBannerListener {

    public KidozBannerView bannerView;
    /**
     * Counts errors in a row and is reset only by onBannerReady; once it is above 3, loadAd fails
     * at once with "Session ignored".
     */
    public int failCount;
    public Activity activity;
    /**
     * Set on each load or show request; failure callbacks report only while it is true and clear
     * it, so one request yields at most one failure report.
     */
    public boolean isShowRequested;

    public KidozBannerAdapter() {
        super(false);
    }

    @Override
    public void recover() {
        if (bannerView != null) {
            bannerView.load();
            // Reloading an existing view can leave the agent's loaded state in place, in which
            // case success is posted again immediately.
            if (isLoaded())
                postLoaded();
        } else {
            KidozBannerView newView = KidozSDK.getKidozBanner(activity);
            newView.setBannerPosition(BANNER_POSITION.BOTTOM_CENTER);
            newView.setKidozBannerListener(this);
            newView.setLayoutWithoutShowing();
            newView.setLayoutParams(createLayoutParams());
            // Stored before load() so that getView and dispose already see the new view if
            // callbacks arrive during loading.
            bannerView = newView;
            newView.load();
        }
    }

    @Override
    public void loadAd() {
        if (failCount > 3) {
            postLoadFailed("Session ignored", 360);
            return;
        }
        Activity current = this.activity;
        // A missing, finishing or destroyed activity cannot host the view, so the old view is
        // disposed and the current activity is taken from the context service.
        if (current == null || current.isFinishing() || current.isDestroyed()) {
            dispose();
            current = AdsSettings.INSTANCE.getContextService().getActivity();
            this.activity = current;
        }
        isShowRequested = true;
        postRecover();
    }

    @Override
    public void showAd() {
        isShowRequested = true;
        bannerView.show();
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public void onHide() {
        super.onHide();
        if (bannerView != null)
            bannerView.hide();
    }

    @Override
    public void dispose() {
        super.dispose();
        applyTarget(bannerView);
        bannerView = null;
        activity = null;
    }

    @Override
    public void destroyTarget(Object view) {
        super.destroyTarget(view);
        if (view instanceof KidozBannerView) {
            ((KidozBannerView) view).setKidozBannerListener(null);
            ((KidozBannerView) view).destroy();
        }
    }

    @Override
    public void onBannerNoOffers() {
        if (isShowRequested) {
            isShowRequested = false;
            // Failure with the agent's default delay
            postLoadFailed("No Fill", -1f);
        }
    }

    @Override
    public void onBannerReady() {
        failCount = 0;
        postLoaded();
    }

    @Override
    public void onBannerClose() {
        isShowRequested = false;
        // A close is reported as a failure with delay 0 even when no request is pending.
        postLoadFailed("Internal closed", 0);
    }

    @Override
    public void onBannerError(String error) {
        if (isShowRequested) {
            isShowRequested = false;
            failCount++;
            // Example: a fourth error while a request is pending raises failCount to 4, the view
            // is disposed, and the next loadAd returns "Session ignored".
            if (failCount > 3)
                dispose();
            postLoadFailed(error == null ? "Internal" : error, -1f);
        }
    }

    @Override
    public void onBannerViewAdded() {
    }
}
