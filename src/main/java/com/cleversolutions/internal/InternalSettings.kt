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

    /** GDPR consent for the adapters: 0 unknown, 1 given, any other value refused. */
    var userConsent = 0

    /** CCPA for the adapters: 0 unknown, 1 opted out of sale, any other value not opted out. */
    var ccpaStatus = 0

    /** For the adapters: child-directed tag, test devices and muted ad sound. */
    var taggedAudience = 0
    val testDeviceIds: MutableList<String> = ArrayList()
    var isMuteAdSounds = false
}

/** Option bits; bit 0 turns the Android 8 ANR workaround off. */
object InternalOptions {
    var flags = 0
}
