// Part of the SuperAwesome stand-in: the cache and events shared by SAInterstitialAd and SAVideoAd.
package tv.superawesome.sdk.publisher;

import java.util.HashSet;
import java.util.Set;

final class SAFullscreen {
    SAInterface listener;
    final Set<Integer> loaded = new HashSet<>();

    void load(int placementId) {
        AwesomeAds.main.post(() -> {
            loaded.add(placementId);
            listener.onEvent(placementId, SAEvent.adLoaded);
        });
    }

    void play(int placementId, SAEvent... events) {
        loaded.remove(placementId);
        AwesomeAds.main.post(() -> {
            for (SAEvent event : events) listener.onEvent(placementId, event);
        });
    }
}
