/*
 * Static coordinator that decides when and whether ads may load. initialize runs once, starting
 * Firebase setup, remote config init and fetch, and registering a HasDataListener with
 * StateProvider. init computes the blocked flag from the version and locale providers, marks the
 * provider ready, initializes the AdMob SDK when the ads type resolves to 0, and then flushes
 * queued listeners. Views and loaders call saveToWaiting, which either calls them straight away or
 * queues them until that flush. The listener list, isReady and adsBlocked are shared class-wide
 * state.
 */
package com.google.android.gms;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.dataprovider.GetAdsTypeProvider;
import com.google.android.gms.dataprovider.GetBannerKeyProvider;
import com.google.android.gms.dataprovider.GetBlockAdsByLocaleProvider;
import com.google.android.gms.dataprovider.GetBlockAdsByVersionProvider;
import com.google.android.gms.dataprovider.GetInterKeyProvider;
import com.google.android.gms.firebase.initializer.FirebaseAppCreator;
import com.google.android.gms.remoteconfig.fetcher.RemoteConfigFetcher;
import com.google.android.gms.remoteconfig.initializer.RemoteConfigInitializer;
import com.google.android.gms.utils.StateProvider;

import app.ads.config.state.HasDataListener;

import java.util.ArrayList;

public class AdsProvider {
    /**
     * Queue of callbacks waiting for init; drained and cleared by sendInitialized.
     */
    private static ArrayList<OnInitializedListener> listeners = new ArrayList<>();
    /**
     * Once true, saveToWaiting calls listeners directly instead of queuing them.
     */
    private static boolean isReady = false;
    /**
     * Guards initialize so later calls do nothing.
     */
    private static boolean isInitialized = false;
    private static boolean adsBlocked = false;

    /**
     * adsBlocked is set before initialized so the flushed listeners receive the fresh value;
     * always returns null.
     */
    public static Object init(Context context, String admobAppId) {
        adsBlocked = getAdsBlocked(context);
        initialized(context, admobAppId);
        return null;
    }

    /**
     * Ads are blocked if either the version rule or the locale rule says so; the log lines query
     * each provider too, so each is asked twice per call.
     */
    private static boolean getAdsBlocked(Context context) {
        Log.e("!!!", "Block ads by version = " + new GetBlockAdsByVersionProvider().getBlockAds(context, false, getAppVersion(context)));
        Log.e("!!!", "Block ads by country = " + new GetBlockAdsByLocaleProvider().getBlockAds(context));
        return new GetBlockAdsByVersionProvider().getBlockAds(context, false, getAppVersion(context))
                || new GetBlockAdsByLocaleProvider().getBlockAds(context);
    }

    /**
     * The caller's adsType is passed along with the app version to the type provider.
     */
    public static int getAdsType(Context context, int adsType) {
        return new GetAdsTypeProvider().getAdsType(context, getAppVersion(context), adsType);
    }

    /**
     * Falls back to "_" when the package info cannot be found.
     */
    private static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            return "_";
        }
    }

    public static String getBannerKey(Context context, String admobId) {
        return new GetBannerKeyProvider().getBannerKey(context, admobId);
    }

    public static String getInterstitialKey(Context context, String admobId) {
        return new GetInterKeyProvider().getInterKey(context, admobId);
    }

    /**
     * The flag is set before any work, so a repeated call, even during setup, does not restart
     * Firebase or remote config.
     */
    public static void initialize(Context context, String admobAppId) {
        if (!isInitialized) {
            isInitialized = true;
            prepare(context);
            requestData(context, admobAppId);
        }
    }

    private static void initialized(Context context, String admobAppId) {
        isReady = true;
        // The AdMob SDK is initialized only when the type provider, given 0 as the passed value,
        // resolves to 0.
        if (getAdsType(context, 0) == 0) {
            com.google.android.gms.ads.MobileAds.initialize(context);
        }
        // isReady is already true here, so a listener that registers another one from inside its
        // callback is called directly rather than added to the list being iterated.
        sendInitialized(context);
    }

    private static void prepare(Context context) {
        new FirebaseAppCreator().startInit(context);
    }

    /**
     * Starts remote config, triggers a fetch, then registers a HasDataListener carrying the
     * context and app id with StateProvider.
     */
    private static void requestData(Context context, String admobAppId) {
        RemoteConfigInitializer remoteConfigInitializer = new RemoteConfigInitializer();
        remoteConfigInitializer.startInit(null);

        RemoteConfigFetcher remoteConfigFetcher = new RemoteConfigFetcher();
        remoteConfigFetcher.fetch();

        StateProvider.Companion.getOnHasDataListener().add(new HasDataListener(context, admobAppId));
    }

    /**
     * Each listener receives the block flag exactly once, either now or at the flush.
     */
    public static void saveToWaiting(OnInitializedListener onInitializedListener) {
        if (isReady) {
            onInitializedListener.onInitialized(adsBlocked);
        } else {
            listeners.add(onInitializedListener);
        }
    }

    /**
     * Clearing after the loop ensures no queued listener is called twice.
     */
    private static void sendInitialized(Context context) {
        for (OnInitializedListener listener : listeners) {
            listener.onInitialized(adsBlocked);
        }
        listeners.clear();
    }

    /**
     * Receives the block flag as a boxed Boolean.
     */
    public interface OnInitializedListener {
        void onInitialized(Boolean blockAds);
    }
}
