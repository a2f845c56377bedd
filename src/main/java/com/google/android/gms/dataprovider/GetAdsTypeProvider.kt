package com.google.android.gms.dataprovider

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class GetAdsTypeProvider {
    /**
     * Remote "ads_type": 1 IronSource, 2 AppLovin, 3 Audience Network, 4 CAS, else AdMob.
     */
    fun getAdsType(context: Context, appVersionName: String?, defaultType: Int): Int =
        FirebaseRemoteConfig.getInstance().getString("ads_type").trim().toIntOrNull() ?: defaultType
}
