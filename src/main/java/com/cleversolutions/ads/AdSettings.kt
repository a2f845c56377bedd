package com.cleversolutions.ads

/** Mediation settings shared by every manager. */
interface AdSettings {
    /** 0-4 automatic caching modes (they set the retry delays), 5 loads by hand only. */
    var cacheMode: Int

    /** Seconds between two interstitial impressions; 0 or less turns the check off. */
    var interstitialInterval: Int

    /** Seconds a banner stays before it refreshes. */
    var bannerRefreshInterval: Int
}
