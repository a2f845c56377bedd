// Part of the FairBid stand-in: the cache shared by Interstitial and Rewarded; requests fill on the main looper.
package com.fyber.fairbid.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

final class Fullscreen {
    static final Handler main = new Handler(Looper.getMainLooper());
    final Set<String> available = new HashSet<>();

    void request(String placement, Runnable onAvailable) {
        main.post(() -> {
            available.add(placement);
            onAvailable.run();
        });
    }

    void show(String placement, Runnable events) {
        available.remove(placement);
        main.post(events);
    }

    ImpressionData impression(String placement) {
        return available.contains(placement) ? new ImpressionData() : null;
    }
}
