package com.alrolix.mastercleanerpro;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * The application object. Kotlin reads it both as AppClass.instance and AppClass.getInstance(), so
 * it is a Java class with a static field and a static getter. Set before any activity or prefs
 * holder (CleanStateStore, BatteryPrefs) is touched. Gives WorkManager its configuration, so
 * WorkManager starts on first use (PushWorker) with no initializer provider.
 */
public class AppClass extends Application implements Configuration.Provider {
    public static AppClass instance;

    public static AppClass getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
