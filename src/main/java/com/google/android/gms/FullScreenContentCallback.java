/*
 * Provides overridable no-op hooks for the dismissed, shown and failed-to-show events of a
 * full-screen ad. InterstitialAd.setFullScreenContentCallback wraps an instance in an AdMob
 * callback that forwards each event to these hooks, converting AdMob's error into this package's
 * AdError. Subclasses override only the hooks they need.
 */
package com.google.android.gms;

import androidx.annotation.NonNull;

public class FullScreenContentCallback {
    public FullScreenContentCallback() {
        com.google.android.gms.ads.FullScreenContentCallback fullScreenContentCallback = new com.google.android.gms.ads.FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Forwards to the overridable hook on the enclosing instance.
                FullScreenContentCallback.this.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // The AdMob error is wrapped before it reaches the hook.
                FullScreenContentCallback.this.onAdFailedToShowFullScreenContent(new AdError(adError));
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                FullScreenContentCallback.this.onAdShowedFullScreenContent();
            }
        };
    }

    /**
     * Also reached when InterstitialAd.show takes its blocked path, through the AdMob callback
     * installed by setFullScreenContentCallback.
     */
    public void onAdDismissedFullScreenContent() {

    }

    public void onAdShowedFullScreenContent() {

    }

    /**
     * Receives the AdMob error wrapped in this package's AdError.
     */
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }
}
