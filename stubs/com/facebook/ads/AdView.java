// Stand-in for Meta Audience Network (com.facebook.ads; ad services are not rebuilt here).
// A banner is a plain view that shows once loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** The load configuration; build() gives the same object back. */
    public static class AdViewLoadConfigBuilder {
        AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfigBuilder build() {
            return this;
        }
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfigBuilder config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            setVisibility(VISIBLE);
            if (config.listener != null) config.listener.onAdLoaded(this);
        });
    }

    @Override
    public void destroy() {
    }
}
