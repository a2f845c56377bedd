/*
 * Callbacks through which a provider reports an interstitial loaded, opened or closed.
 */
package app.ads.core

interface AdsListener {
    fun adsLoaded()
    fun adsClosed()
    fun adsOpened()
}
