/*
 * Loads and shows one AdColony interstitial or rewarded ad for a zone, optionally from bid markup.
 * FullscreenAgent forwards loading, showing and disposal to FullscreenListener. Because the
 * listener is an inner class, its postLoaded, postShown and postClick calls report on this agent.
 * The listener keeps the loaded ad, and isLoaded is true only while the base state is loaded and
 * that ad is set. showAd requires a completed load, because it dereferences the ad without a
 * check.
 */
package com.cleversolutions.adapters.adcolony

import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyReward
import com.adcolony.sdk.AdColonyRewardListener
import com.adcolony.sdk.AdColonyZone
import com.cleversolutions.ads.mediation.AgentMarker
import com.cleversolutions.ads.mediation.MediationAgent

internal class FullscreenAgent(zone: String, rewarded: Boolean, private val adMarkup: String?)
    : MediationAgent() {

    private val fullscreenListener = FullscreenListener(zone, rewarded)

    override fun isAllowed(): Boolean {
        return false
    }

    override fun loadAd() {
        fullscreenListener.loadAd(adMarkup)
    }

    override fun showAd() {
        fullscreenListener.showAd()
    }

    override fun isLoaded() = super.isLoaded() && fullscreenListener.ad != null

    override fun dispose() {
        super.dispose()
        // Destroys the SDK ad and clears the reference, so isLoaded turns false after disposal.
        fullscreenListener.destroy()
    }

    private inner class FullscreenListener(val zone: String, val rewarded: Boolean)
        : AdColonyInterstitialListener(), AgentMarker, AdColonyRewardListener {

        var ad: AdColonyInterstitial? = null
            private set

        fun loadAd(adMarkup: String?) {
            val adOptions = AdColonyAdOptions()
            adMarkup?.let {
                if (it.isNotEmpty()) {
                    logInfo("Load ad with adm : $it")
                }
                // Non-null markup is set as adm even when empty. Only non-empty markup is logged.
                adOptions.setOption("adm", it)
            }
            AdColony.requestInterstitial(zone, this, adOptions)
        }

        override fun onRequestFilled(ad: AdColonyInterstitial?) {
            // A null ad or a fill for another zone is ignored.
            if (zone == ad?.zoneID) {
                if (rewarded) {
                    // If the SDK returns no zone object, the reward check is skipped and the ad is
                    // accepted.
                    val rewardZone = AdColony.getZone(zone)
                    if (rewardZone != null && !rewardZone.isRewarded) {
                        postLoadFailed("Zone used for rewarded video have no reward option", 600.0f)
                        return
                    }
                }
                // The ad is stored only after the reward check, so a rejected fill leaves isLoaded
                // false.
                this.ad = ad

                // Load complete
                postLoaded()
            }
        }

        override fun onRequestNotFilled(zone: AdColonyZone?) {
            if (zone != null && this.zone == zone.zoneID) {
                // A zone that is not an interstitial type reports a format error before validity
                // is checked, for both interstitial and rewarded agents.
                if (zone.zoneType != AdColonyZone.INTERSTITIAL) {
                    postLoadFailed("Ad Zone have invalid format")
                } else if (zone.isValid) {
                    postLoadFailed("No Fill")
                } else {
                    postLoadFailed("Ad Zone invalid")
                }
            }
        }

        override fun onExpiring(ad: AdColonyInterstitial?) {
            if (this.ad == ad) {
                // Expiry is reported as a load failure, while the stored ad is kept until destroy.
                postLoadFailed("Content expiring", 1.0f)
            }
        }

        override fun onClicked(ad: AdColonyInterstitial?) {
            // ignore
        }

        override fun onOpened(ad: AdColonyInterstitial?) {
            if (this.ad == ad) {
                postShown()
            }
        }

        fun showAd() {
            if (rewarded) {
                // The SDK's reward listener is global, so it is pointed at this listener right
                // before each rewarded show.
                AdColony.setRewardListener(this)
            }
            // A failed show throws instead of posting a callback, and a missing ad throws a
            // NullPointerException.
            if (!ad!!.show()) {
                throw Exception("Show failed. Look at AdColony console for details.")
            }
        }

        override fun onClosed(ad: AdColonyInterstitial?) {
            if (this.ad == ad) {
                // Closing calls postDisposeDelayed rather than postClosed. For rewarded ads,
                // postClosed comes only from onReward.
                postDisposeDelayed()
            }
        }

        override fun onLeftApplication(ad: AdColonyInterstitial?) {
            if (this.ad == ad) {
                postClick()
            }
        }

        override fun onReward(reward: AdColonyReward) {
            // The reward listener is global, so only a successful reward for this zone counts.
            if (reward.success() && reward.zoneID == zone) postClosed()
        }

        fun destroy() {
            ad?.destroy()
            ad = null
        }
    }
}
