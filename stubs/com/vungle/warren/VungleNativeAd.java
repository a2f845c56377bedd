// Stand-in for the Vungle SDK (com.vungle.warren): the MREC ad, which renders a plain View.
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class VungleNativeAd {
    private final Context context;

    VungleNativeAd(Context context) {
        this.context = context;
    }

    public View renderNativeView() {
        return new FrameLayout(context);
    }

    public void setAdVisibility(boolean visible) {
    }

    public void finishDisplayingAd() {
    }
}
