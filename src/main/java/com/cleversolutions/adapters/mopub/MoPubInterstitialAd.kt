/*
 * Wraps one MoPub interstitial as a mediation agent. loadAd posts recover, which destroys any
 * earlier interstitial, builds a new one on the current activity with keywords and the testing
 * flag, and starts the load. Its callbacks map to the agent's loaded, failed, shown, click and
 * delayed-dispose posts. The instance is kept in a field that isLoaded and isAvailable check and
 * that dispose hands to applyTarget.
 */
package com.cleversolutions.adapters.mopub

import com.cleversolutions.ads.mediation.MediationAgent
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

class MoPubInterstitialAd(private val unitId: String) :
    MediationAgent(), MoPubInterstitial.InterstitialAdListener {

    private var interstitial: MoPubInterstitial? = null

    override fun destroyTarget(target: Any) {
        if (target is MoPubInterstitial) {
            target.destroy()
        }
    }

    override fun dispose() {
        super.dispose()
        applyTarget(interstitial)
        interstitial = null
    }

    override fun loadAd() = postRecover()

    override fun showAd() {
        // Throws if no interstitial has been created, so it relies on an earlier recover.
        interstitial!!.show()
    }

    override fun recover() {
        try {
            interstitial?.destroy()
        } catch (t: Throwable) {
            logError("Destroy view error: $t")
        }
        // getActivity() must return an activity here, or the non-null assertion throws.
        val interstitial = MoPubInterstitial(getActivity()!!, unitId)
        interstitial.interstitialAdListener = this
        if (isDemoMode()) {
            interstitial.setTesting(true)
        }
        val keywords = MoPubNetwork.getKeywords()
        if (keywords.isEmpty()) {
            interstitial.setKeywords("gmext")
            interstitial.setUserDataKeywords("")
        } else {
            interstitial.setKeywords("")
            interstitial.setUserDataKeywords(keywords)
        }
        this.interstitial = interstitial
        interstitial.load()
    }

    override fun isLoaded() = super.isLoaded() && interstitial != null

    override fun isAvailable(): Boolean {
        // Needs both the agent's loaded state and MoPub's own readiness flag.
        return isLoaded() && interstitial?.isReady == true
    }

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) = postLoaded()

    override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) =
        postLoadFailed(errorCode.toString())

    override fun onInterstitialShown(interstitial: MoPubInterstitial) = postShown()

    override fun onInterstitialClicked(interstitial: MoPubInterstitial) = postClick()

    /**
     * A dismissed ad leads to a delayed dispose rather than an immediate one.
     */
    override fun onInterstitialDismissed(interstitial: MoPubInterstitial) = postDisposeDelayed()
}
