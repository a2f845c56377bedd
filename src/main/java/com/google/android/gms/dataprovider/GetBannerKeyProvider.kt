package com.google.android.gms.dataprovider

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class GetBannerKeyProvider {
    /** The remote "banner_key" if set, else the id given. */
    fun getBannerKey(context: Context, admobId: String): String =
        FirebaseRemoteConfig.getInstance().getString("banner_key").ifBlank { admobId }
}
