// Stand-in for the MoPub SDK (com.mopub.mobileads): the banner, a plain View; loadAd reports
// onBannerLoaded from the main looper.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public enum MoPubAdSize { HEIGHT_50, HEIGHT_90, HEIGHT_250 }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);
    }

    private BannerAdListener listener;
    private String adUnitId;
    private boolean autorefresh = true;
    private String keywords;

    public MoPubView(Context context) {
        super(context);
    }

    public BannerAdListener getBannerAdListener() {
        return listener;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean getAutorefreshEnabled() {
        return autorefresh;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        autorefresh = enabled;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setUserDataKeywords(String keywords) {
    }

    public void setTesting(boolean testing) {
    }

    /**
     * Fetches nothing: unlike the MoPub SDK, which requests an ad over the network and can report
     * onBannerFailed, this always posts onBannerLoaded to the main looper and leaves the view
     * empty.
     */
    public void loadAd(MoPubAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
