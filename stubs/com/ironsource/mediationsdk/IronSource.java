// Stand-in for the IronSource SDK (com.ironsource; ad services are not rebuilt here).
// Loads complete on the main looper with the success callback; a shown interstitial reports
// opened, then closed; showing with none loaded reports a show failure. The demand-only calls
// work the same way per instance id (a rewarded video also reports its reward before closing).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Simulates the SDK without network or ad display: every load succeeds after one main-looper post
 * and each show only fires listener callbacks, while the real SDK fetches ads and can report load
 * failures.
 */
public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    /** The metadata set, kept for reading back. */
    public static final Map<String, String> metaData = new HashMap<>();
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Only logs the key; the real SDK starts its ad units here.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i("IronSource", "init " + appKey);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
        });
    }

    public static void showInterstitial() {
        InterstitialListener l = interstitialListener;
        if (l == null) return;
        if (!interstitialReady) {
            l.onInterstitialAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
            return;
        }
        interstitialReady = false;
        l.onInterstitialAdOpened();
        l.onInterstitialAdShowSucceeded();
        post(l::onInterstitialAdClosed);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> {
            if (banner.getBannerListener() != null) banner.getBannerListener().onBannerAdLoaded();
        });
    }

    private static ISDemandOnlyInterstitialListener demandInterstitialListener;
    private static ISDemandOnlyRewardedVideoListener demandRewardedListener;
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyRewarded = new HashSet<>();

    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
        Log.i("IronSource", "initISDemandOnly " + appKey);
    }

    public static void setAdaptersDebug(boolean enabled) {
    }

    public static void setLogListener(LogListener listener) {
    }

    public static void setUserId(String userId) {
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setConsent(boolean consent) {
    }

    public static void setSegment(IronSourceSegment segment) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandInterstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandRewardedListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        post(() -> {
            readyInterstitials.add(instanceId);
            demandInterstitialListener.onInterstitialAdReady(instanceId);
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    /**
     * Fires opened and closed with no readiness check, and no full-screen ad appears, unlike the
     * real SDK.
     */
    public static void showISDemandOnlyInterstitial(String instanceId) {
        readyInterstitials.remove(instanceId);
        demandInterstitialListener.onInterstitialAdOpened(instanceId);
        demandInterstitialListener.onInterstitialAdClosed(instanceId);
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        post(() -> {
            readyRewarded.add(instanceId);
            demandRewardedListener.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewarded.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        readyRewarded.remove(instanceId);
        demandRewardedListener.onRewardedVideoAdOpened(instanceId);
        demandRewardedListener.onRewardedVideoAdRewarded(instanceId);
        demandRewardedListener.onRewardedVideoAdClosed(instanceId);
    }
}
