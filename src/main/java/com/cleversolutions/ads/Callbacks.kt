package com.cleversolutions.ads

/** The ad being shown, handed to [AdCallback.onShown] and [AdEventListener.onStatusChanged]. */
interface AdStatusHandler

/** Content callback of a fullscreen ad or a banner; each event does nothing unless overridden. */
interface AdCallback {
    fun onShown(ad: AdStatusHandler) {}
    fun onShowFailed(message: String) {}
    fun onClicked() {}
    /** The reward of a rewarded ad; an interstitial sends it on close. */
    fun onComplete() {}
    fun onClosed() {}
}

/** Load listener of a manager, per ad type. */
interface AdLoadCallback {
    fun onAdLoaded(type: AdType)
    fun onAdFailedToLoad(type: AdType, error: String?)
}

/** Load listener of one banner view. */
interface BannerLoadCallback {
    fun onAdLoaded()
    fun onAdFailed(error: AdError)
}

/** Status of the agents a manager walks. */
interface AdEventListener {
    fun onStatusChanged(ad: AdStatusHandler)
}

fun interface OnInitializationListener {
    fun onInitialization(success: Boolean, error: String?)
}

/** Codes: 1 not initialised or disabled, 3 no fill or the ad ended, 101 size changed. */
class AdError(val code: Int, val message: String) {
    override fun toString(): String = "$code: $message"
}

enum class AdPosition { Center, TopCenter, BottomCenter, TopLeft, TopRight, BottomLeft, BottomRight, Undefined }

/** Targeting. [gender]: 1 male, 2 female. */
class UserInfo {
    var age: Int = 0
    var gender: Int = 0
    var location: android.location.Location? = null
}

/** Content of the test ad shown when nothing else is ready. */
class LastPageAdContent(
    val headline: String,
    val description: String,
    val destinationURL: String,
    val imageURL: String,
    val iconURL: String
)
