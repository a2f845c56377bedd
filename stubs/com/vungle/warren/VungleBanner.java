// Stand-in for the Vungle SDK (com.vungle.warren): a banner, a plain View.
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

public class VungleBanner extends FrameLayout {
    VungleBanner(Context context) {
        super(context);
    }

    public void renderAd() {
    }

    public void setAdVisibility(boolean visible) {
    }

    public void disableLifeCycleManagement(boolean disable) {
    }

    public void destroyAd() {
    }
}
