/*
 * initialize starts AdsProvider's one-time setup and then, on Android P and later, gives WebView a
 * separate data directory when the app runs in a process other than its main one. getProcessName
 * finds the current process by matching its pid among running app processes. Any exception from
 * the WebView step is swallowed.
 */
package com.google.android.gms;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

public class MobileAds {

    /**
     * Returns null for a null context or when no running process matches this pid.
     */
    private static String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private static void initWebView(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Suffix directory if this is not the main process.
            String processName = getProcessName(context);
            String packageName = context.getPackageName();
            // The main process is named after the package; e.g. with package a.b, a process named
            // a.b:worker gets that name as its suffix.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public static void initialize(Context context, String admobAppId) {
        AdsProvider.initialize(context, admobAppId);
        // AdsProvider runs first, so its setup stands even if the WebView step throws, for
        // instance when WebView is already in use in this process.
        try {
            initWebView(context);
        } catch (Exception ignored) {

        }
    }
}
