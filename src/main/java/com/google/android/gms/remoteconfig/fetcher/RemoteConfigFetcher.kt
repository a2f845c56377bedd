package com.google.android.gms.remoteconfig.fetcher

import android.util.Log
import com.google.android.gms.utils.StateProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigFetcher {
    /**
     * Failed or not, a completed fetch means the data is in: defaults stand when offline.
     */
    fun fetch() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate { success ->
            Log.i("RemoteConfig", "fetched: $success")
            StateProvider.hasData()
        }
    }
}
