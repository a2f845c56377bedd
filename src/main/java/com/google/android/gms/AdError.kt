package com.google.android.gms

/**
 * The SDK's ad error in the app's own type.
 */
open class AdError(error: com.google.android.gms.ads.AdError) {
    val code: Int = error.code
    val message: String = error.message
}
