// Stand-in for the Kidoz SDK's banner listener (com.kidoz.sdk.api.ui_views.kidoz_banner).
package com.kidoz.sdk.api.ui_views.kidoz_banner;

public interface KidozBannerListener {
    void onBannerViewAdded();

    void onBannerReady();

    void onBannerError(String error);

    void onBannerClose();

    void onBannerNoOffers();
}
