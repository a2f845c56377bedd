// Stand-in for SuperAwesome's banner (tv.superawesome.sdk.publisher): a plain view; load fills on the main looper.
package tv.superawesome.sdk.publisher;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Load never fails and reports adLoaded without fetching anything, unlike the real SDK, which can
 * report adFailedToLoad.
 */
public class SABannerAd extends RelativeLayout {
    private SAInterface listener;
    private boolean available;
    private int placementId;

    public SABannerAd(Context context) {
        super(context);
    }

    public void setListener(SAInterface listener) {
        this.listener = listener;
    }

    public void setTestMode(boolean testMode) {
    }

    public void setColorTransparent() {
    }

    public void load(int placementId) {
        this.placementId = placementId;
        AwesomeAds.main.post(() -> {
            available = true;
            listener.onEvent(placementId, SAEvent.adLoaded);
        });
    }

    public void play(Context context) {
        AwesomeAds.main.post(() -> listener.onEvent(placementId, SAEvent.adShown));
    }

    public void close() {
        available = false;
    }

    public boolean hasAdAvailable() {
        return available;
    }
}
