// Stand-in for the AppLovin SDK (com.applovin; ad services are not rebuilt here).
// A banner is a plain view that shows once loaded.
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends View {
    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void loadNextAd() {
        setVisibility(VISIBLE);
    }
}
