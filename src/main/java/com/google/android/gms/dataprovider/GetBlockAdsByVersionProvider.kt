package com.google.android.gms.dataprovider

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** A comma-separated remote value as a list, blanks dropped. */
internal fun remoteList(key: String): List<String> =
    FirebaseRemoteConfig.getInstance().getString(key).split(',').map { it.trim() }.filter { it.isNotEmpty() }

class GetBlockAdsByVersionProvider {
    /**
     * True when the app version is in the remote "block_ads_versions" list.
     */
    fun getBlockAds(context: Context, default: Boolean, appVersionName: String?): Boolean =
        appVersionName in remoteList("block_ads_versions") || default
}
