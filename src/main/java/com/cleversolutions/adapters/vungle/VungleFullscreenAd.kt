/*
 * Loads, checks and plays a fullscreen Vungle ad for one placement and optional ad markup. SDK
 * callbacks for that placement become the agent's shown, click, closed, dispose and load-failure
 * events. Availability needs both the agent's loaded state and the SDK's own canPlayAd, so an ad
 * the SDK can no longer play is not offered.
 */
package com.cleversolutions.adapters.vungle

import com.cleversolutions.ads.mediation.MediationAgent
import com.vungle.warren.AdConfig
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

internal class VungleFullscreenAd(
    private val placement: String,
    private val adMarkup: String?
) : MediationAgent(), LoadAdCallback, PlayAdCallback {

    override fun loadAd() {
        // An ad the SDK can already play is reported loaded without a new request.
        if (Vungle.canPlayAd(placement, adMarkup)) {
            postLoaded()
        } else {
            Vungle.loadAd(placement, adMarkup, AdConfig(), this)
        }
    }

    override fun isAvailable(): Boolean {
        return isLoaded() && Vungle.canPlayAd(placement, adMarkup)
    }

    override fun showAd() {
        val config = AdConfig()
        // Plays with sound, unlike the muted MREC agent.
        config.setMuted(false)
        Vungle.playAd(placement, adMarkup, config, this)
    }

    override fun onAdLoad(placementId: String?) {
        if (placementId == placement) {
            postLoaded()
        }
    }

    override fun onAdViewed(id: String?) {
    }

    override fun creativeId(id: String?) {
    }

    override fun onAdEnd(placementId: String?, wasSuccessfulView: Boolean, wasCallToActionClicked: Boolean) {
    }

    override fun onAdClick(placementId: String?) {
        if (placementId == placement) {
            postClick()
        }
    }

    override fun onAdStart(placementId: String?) {
        if (placementId == placement) {
            postShown()
        }
    }

    override fun onAdEnd(placementId: String?) {
        if (placementId == placement) {
            postDisposeDelayed()
        }
    }

    override fun onAdRewarded(placementId: String?) {
        if (placementId == placement) {
            // The rewarded callback, not onAdEnd, is what posts postClosed.
            postClosed()
        }
    }

    override fun onAdLeftApplication(id: String?) {
    }

    override fun onError(placementId: String?, exception: VungleException?) {
        if (placementId == placement) {
            if (exception?.exceptionCode == 1)
                // Errors during playback are also reported through postLoadFailed, with code 1 as
                // "No Fill".
                postLoadFailed("No Fill")
            else postLoadFailed(exception?.localizedMessage ?: "Unknown error")
        }
    }
}
