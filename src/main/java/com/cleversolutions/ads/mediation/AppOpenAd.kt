/*
 * Declares an empty marker interface for the app-open ads that initAppOpenAd returns.
 */
package com.cleversolutions.ads.mediation

interface AppOpenAd
