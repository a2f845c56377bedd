package com.alrolix.mastercleanerpro;

import android.app.Application;

/**
 * The application object. Kotlin reads it both as AppClass.instance and AppClass.getInstance(), so
 * it is a Java class with a static field and a static getter. Set before any activity or prefs
 * holder (CleanStateStore, BatteryPrefs) is touched.
 */
public class AppClass extends Application {
    public static AppClass instance;

    public static AppClass getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
