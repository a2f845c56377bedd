// Stand-in for SuperAwesome's video ad (tv.superawesome.sdk.publisher): play reports shown, ended, closed.
package tv.superawesome.sdk.publisher;

import android.content.Context;

/**
 * Load never fails; play reports shown, ended and closed without playing video, unlike the real
 * SDK.
 */
public final class SAVideoAd {
    private static final SAFullscreen ads = new SAFullscreen();

    private SAVideoAd() {
    }

    public static void setListener(SAInterface listener) {
        ads.listener = listener;
    }

    public static void enableSmallClickButton() {
    }

    public static void enableCloseButton() {
    }

    public static void enableTestMode() {
    }

    public static void setCloseButtonWarning(boolean warning) {
    }

    public static void load(int placementId, Context context) {
        ads.load(placementId);
    }

    public static void play(int placementId, Context context) {
        ads.play(placementId, SAEvent.adShown, SAEvent.adEnded, SAEvent.adClosed);
    }

    public static boolean hasAdAvailable(int placementId) {
        return ads.loaded.contains(placementId);
    }
}
