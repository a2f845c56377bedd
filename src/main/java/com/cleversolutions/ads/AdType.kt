package com.cleversolutions.ads

/**
 * Ad formats. [flag] is the type's bit in a manager's enabled-types mask and is also the format
 * number handed to bidders (Banner 1, Interstitial 2, Rewarded 4).
 */
enum class AdType(val flag: Int) {
    Banner(1),
    Interstitial(2),
    Rewarded(4),
    None(0);

    /** The RTB format number: the same numbers as [flag]. */
    val biddingType: Int get() = flag
}
