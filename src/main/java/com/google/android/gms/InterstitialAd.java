/*
 * Wraps an AdMob interstitial and defers loading until AdsProvider is ready. The first load calls
 * are queued through saveToWaiting; each callback stores the block flag class-wide and sets
 * isInitialized, so later loads skip the queue. When blocked, load returns without calling either
 * callback method. A successful load hands the caller a new wrapper around the AdMob ad, on which
 * callbacks are set and show is called.
 */
package com.google.android.gms;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.interstitial.InterstitialAdLoadCallback;

public class InterstitialAd {

    private final com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Class-wide: set by the first readiness callback and never reset.
     */
    private static boolean isInitialized = false;
    /**
     * Shared by all instances; read by both initialized and show.
     */
    private static boolean blockAds;

    public InterstitialAd(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public static void load(Context context, String admobId, AdRequest adRequest, InterstitialAdLoadCallback interstitialAdLoadCallback) {
        if (isInitialized) {
            initialized(context, admobId, adRequest, interstitialAdLoadCallback);
        } else {
            AdsProvider.saveToWaiting(blockAds -> {
                InterstitialAd.blockAds = blockAds;
                InterstitialAd.isInitialized = true;
                initialized(context, admobId, adRequest, interstitialAdLoadCallback);
            });
        }
    }

    private static void initialized(Context context, String admobId, AdRequest adRequest, InterstitialAdLoadCallback interstitialAdLoadCallback) {
        // When blocked, neither onAdLoaded nor onAdFailedToLoad is ever called.
        if (blockAds) {
            return;
        }

        // The id is mapped through AdsProvider.getInterstitialKey and the request is unwrapped to
        // its AdMob form.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, AdsProvider.getInterstitialKey(context, admobId), adRequest.getAdRequest(),
                new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull com.google.android.gms.ads.LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // The AdMob error is wrapped in this package's LoadAdError before reaching
                        // the caller.
                        interstitialAdLoadCallback.onAdFailedToLoad(new LoadAdError(loadAdError));
                    }

                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // Each successful load yields a new wrapper instance.
                        interstitialAdLoadCallback.onAdLoaded(new InterstitialAd(interstitialAd));
                    }
                });
    }

    /**
     * Forwards dismissed, failed-to-show and shown events; impression events are not overridden
     * here, so they are not forwarded.
     */
    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(adError));
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
        });
    }

    public void show(Activity activity) {
        // Instead of showing, reports a dismissal through the AdMob callback set earlier by
        // setFullScreenContentCallback.
        if (blockAds) {
            interstitialAd.getFullScreenContentCallback().onAdDismissedFullScreenContent();
            return;
        }
        interstitialAd.show(activity);
    }
}
