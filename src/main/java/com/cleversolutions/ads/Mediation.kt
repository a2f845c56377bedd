package com.cleversolutions.ads

object Mediation {
    /**
     * Names of the networks CAS knows, in the order of the "nets" bits sent to the settings
     * server. A fresh list each call, so callers may reorder it.
     */
    @JvmStatic
    fun getAllKnownNetworks(): MutableList<String> = mutableListOf(
        "AdMob", "IronSource", "AppLovin", "MAX", "Facebook", "Unity", "Vungle", "Yandex", "myTarget",
        "InMobi", "Kidoz", "Mintegral", "AdColony", "SuperAwesome", "FairBid", "MoPub", "PSVTarget", "Pangle"
    )
}
