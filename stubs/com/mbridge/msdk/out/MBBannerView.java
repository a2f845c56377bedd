// Stand-in for the Mintegral SDK (com.mbridge.msdk.out): the banner, a plain View; loadFromBid shows it and
// reports onLoadSuccessed from the main looper.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            setVisibility(View.VISIBLE);
            if (listener != null) listener.onLoadSuccessed(new MBridgeIds());
        });
    }

    public void release() {
        listener = null;
    }
}
