// Stand-in for the myTarget SDK (com.my.target.ads): the banner, a plain View; load and loadFromBid report
// onLoad from the main looper.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.CustomParams;
import com.my.target.common.models.IAdLoadingError;

public class MyTargetView extends FrameLayout {
    public static final class AdSize {
        public static final AdSize ADSIZE_300x250 = new AdSize();
        public static final AdSize ADSIZE_728x90 = new AdSize();
        public static final AdSize ADSIZE_320x50 = new AdSize();
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(IAdLoadingError reason, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }

    private final CustomParams customParams = new CustomParams();
    private MyTargetViewListener listener;
    private int slotId;

    public MyTargetView(Context context) {
        super(context);
    }

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setAdSize(AdSize size) {
    }

    public void setRefreshAd(boolean refresh) {
    }

    public void setMediationEnabled(boolean enabled) {
    }

    public MyTargetViewListener getListener() {
        return listener;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void loadFromBid(String bidId) {
        load();
    }

    /**
     * Fetches nothing: unlike the myTarget SDK, this always posts onLoad to the main looper, never
     * onNoAd or onShow, leaves the view empty, and ignores the size and refresh settings.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLoad(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
