// Stand-in for the Kidoz SDK's banner (com.kidoz.sdk.api.ui_views.new_kidoz_banner): a plain View
// whose load reports onBannerReady from the main looper.
package com.kidoz.sdk.api.ui_views.new_kidoz_banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.kidoz.sdk.api.ui_views.kidoz_banner.KidozBannerListener;

public class KidozBannerView extends FrameLayout {
    private KidozBannerListener listener;

    public KidozBannerView(Context context) {
        super(context);
    }

    public void setBannerPosition(BANNER_POSITION position) {
    }

    public void setKidozBannerListener(KidozBannerListener listener) {
        this.listener = listener;
    }

    public void setLayoutWithoutShowing() {
        setVisibility(View.GONE);
    }

    /**
     * Always reports onBannerReady; no ad is fetched or drawn, so the view stays empty.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onBannerReady();
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void destroy() {
        listener = null;
    }
}
