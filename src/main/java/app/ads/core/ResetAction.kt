/*
 * Clears the current provider's pending show; does nothing when AdsManager has no provider.
 */
package app.ads.core

object ResetAction : () -> Unit {
    override fun invoke() {
        AdsManager.provider?.clearShowPending()
    }
}
