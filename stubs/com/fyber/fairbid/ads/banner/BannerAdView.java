// Stand-in for FairBid's banner view (com.fyber.fairbid.ads.banner): a plain view; its request (obfuscated a())
// loads and shows on the main looper, reported to the global banner listener.
package com.fyber.fairbid.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.mediation.request.MediationRequest;

public class BannerAdView extends FrameLayout {
    public BannerAdView(Activity activity, int placementId) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
    }

    public void setInternalBannerOptions(BannerOptions options) {
    }

    public void a(int placementId, boolean show, MediationRequest request) {
        String placement = String.valueOf(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerListener listener = Banner.listener;
            listener.onLoad(placement);
            listener.onShow(placement, new ImpressionData());
        });
    }

    public void destroy() {
    }
}
