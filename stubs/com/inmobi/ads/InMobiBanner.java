// Stand-in for InMobi's banner (com.inmobi.ads): a plain view; loads fill on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends FrameLayout {
    public enum AnimationType { ANIMATION_OFF }

    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    /**
     * Ignored; InMobi banners refresh on their own unless disabled.
     */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager(() -> listener.onAdFetchSuccessful(this, new AdMetaInfo()),
                () -> listener.onAdLoadSucceeded(this, new AdMetaInfo()));
    }

    /**
     * Always succeeds here; InMobi can report onAdLoadFailed.
     */
    public void load(Context context) {
        getPreloadManager().load();
    }

    public void destroy() {
    }
}
