package com.google.android.gms.remoteconfig.initializer

import com.alrolix.mastercleanerpro.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigInitializer {
    /**
     * Sets the in-app defaults from an xml resource; null means the ones shipped with the app.
     */
    fun startInit(defaults: Int?) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults ?: R.xml.remote_config_defaults)
    }
}
