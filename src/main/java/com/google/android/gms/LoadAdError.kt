/*
 * Carries an SDK load error's code and message as the app's AdError.
 */
package com.google.android.gms

class LoadAdError(error: com.google.android.gms.ads.LoadAdError) : AdError(error)
