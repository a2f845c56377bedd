package com.cleversolutions.ads.android

import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.UserInfo
import com.cleversolutions.internal.InternalSettings

/**
 * Holds process-wide singletons. Every adapter reads targeting when it builds a request.
 */
@Suppress("StaticFieldLeak")
object AndroidAdsDefaults {

    /**
     * Default mediation settings.
     */
    @JvmField
    val mediationSettings: AdSettings = InternalSettings()

    /**
     * Contains the targeting info about user.
     */
    @JvmField
    val targeting = UserInfo()
}
