package com.google.android.gms.dataprovider

import android.content.Context
import java.util.Locale

class GetBlockAdsByLocaleProvider {
    /**
     * True when the device country is in the remote "block_ads_countries" list.
     */
    fun getBlockAds(context: Context): Boolean {
        val country = Locale.getDefault().country
        return country.isNotEmpty() && remoteList("block_ads_countries").any { it.equals(country, true) }
    }
}
