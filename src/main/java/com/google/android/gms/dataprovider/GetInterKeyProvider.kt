package com.google.android.gms.dataprovider

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class GetInterKeyProvider {
    /** The remote "inter_key" if set, else the id given. */
    fun getInterKey(context: Context, admobId: String): String =
        FirebaseRemoteConfig.getInstance().getString("inter_key").ifBlank { admobId }
}
