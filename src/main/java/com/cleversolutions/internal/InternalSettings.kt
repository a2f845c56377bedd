package com.cleversolutions.internal

import com.cleversolutions.ads.AdSettings

/** The one implementation of [AdSettings]. */
class InternalSettings : AdSettings {
    /** 2, the "optimal" mode: 50 s between retries. */
    override var cacheMode = 2
    override var interstitialInterval = 0
    override var bannerRefreshInterval = 30

    /** Content callbacks run on the main thread rather than the worker. */
    var mainThreadCallbacks = true
}

/** Option bits; bit 0 turns the Android 8 ANR workaround off. */
object InternalOptions {
    var flags = 0
}
