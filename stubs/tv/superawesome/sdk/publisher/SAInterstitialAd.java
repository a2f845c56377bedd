// Stand-in for SuperAwesome's interstitial (tv.superawesome.sdk.publisher).
package tv.superawesome.sdk.publisher;

import android.content.Context;

/**
 * Load never fails, and play reports shown then closed at once, unlike the real SDK.
 */
public final class SAInterstitialAd {
    private static final SAFullscreen ads = new SAFullscreen();

    private SAInterstitialAd() {
    }

    public static void setListener(SAInterface listener) {
        ads.listener = listener;
    }

    public static void enableTestMode() {
    }

    public static void load(int placementId, Context context) {
        ads.load(placementId);
    }

    public static void play(int placementId, Context context) {
        ads.play(placementId, SAEvent.adShown, SAEvent.adClosed);
    }

    public static boolean hasAdAvailable(int placementId) {
        return ads.loaded.contains(placementId);
    }
}
