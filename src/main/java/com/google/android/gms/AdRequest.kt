/*
 * Wraps an SDK ad request; Builder builds one with no options set.
 */
package com.google.android.gms

class AdRequest private constructor(val adRequest: com.google.android.gms.ads.AdRequest) {
    class Builder {
        fun build() = AdRequest(com.google.android.gms.ads.AdRequest.Builder().build())
    }
}
