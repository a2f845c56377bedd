// Stand-in for the AppLovin SDK (com.applovin; ad services are not rebuilt here).
// A banner is a plain view that shows once loaded.
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void renderAd(AppLovinAd ad) {
        setVisibility(VISIBLE);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void loadNextAd() {
        setVisibility(VISIBLE);
    }
}
