/*
 * Wraps a myTarget InterstitialAd as a mediation agent. Each loadAd() goes through postRecover.
 * recover() destroys the previous ad, builds a new one with targeting and loads it from the
 * bidder's bid id when there is one. SDK callbacks map onto the post methods, with dismissal
 * scheduling a delayed dispose, and showAd() sends the bidder's win notice before showing.
 */
package com.cleversolutions.adapters.mytarget

import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.AdsSettings
import com.my.target.ads.InterstitialAd
import com.my.target.common.models.IAdLoadingError

internal class MyTargetInterstitialAdapter(
    private val slotId: Int,
    private val bidder: MyTargetBidder?
) : MediationAgent(), InterstitialAd.InterstitialAdListener {

    private var interstitialAd: InterstitialAd? = null

    override fun destroyTarget(target: Any) {
        (target as? InterstitialAd)?.destroy()
    }

    override fun recover() {
        try {
            // A failure while destroying the old ad is only logged, so a new ad is still built.
            interstitialAd?.destroy()
        } catch (th: Throwable) {
            logError("On destroy error: $th")
        }
        val context = AdsSettings.contextService.context
        val interstitialAd = InterstitialAd(slotId, context)
        interstitialAd.listener = this
        interstitialAd.setMediationEnabled(false)
        interstitialAd.customParams.apply {
            age = AndroidAdsDefaults.targeting.age
            // 1 = male, 2 = female, anything else is unspecified
            gender = when (AndroidAdsDefaults.targeting.gender) {
                1 -> 1
                2 -> 2
                else -> -1
            }
        }
        // The ad is stored before loading, so isLoaded(), showAd() and dispose() refer to the ad
        // whose callbacks arrive.
        this.interstitialAd = interstitialAd
        val bidId = bidder?.bidId
        if (bidId != null) {
            logInfo("Load with bid: $bidId")
            interstitialAd.loadFromBid(bidId)
        } else {
            interstitialAd.load()
        }
    }

    override fun loadAd() {
        // Unlike the banner, a loaded ad is never reused; every load builds a fresh ad through
        // postRecover.
        postRecover()
    }

    override fun showAd() {
        // The win notice goes out before the show call, and at most once per auction.
        bidder?.notifyWinUrl()
        // Requires a prior load: the !! throws once dispose() has cleared the ad.
        interstitialAd!!.show(getActivity())
    }

    override fun dispose() {
        super.dispose()
        applyTarget(interstitialAd)
        interstitialAd = null
    }

    override fun isLoaded(): Boolean {
        return super.isLoaded() && interstitialAd != null
    }

    override fun isAvailable(): Boolean {
        // Available only when the ad is loaded and the SDK also reports an ad source for it.
        return isLoaded() && interstitialAd?.adSource != null
    }

    override fun onLoad(interstitialAd: InterstitialAd) {
        postLoaded()
    }

    override fun onNoAd(reason: IAdLoadingError, interstitialAd: InterstitialAd) {
        postLoadFailed(reason.message)
    }

    override fun onDisplay(interstitialAd: InterstitialAd) {
        postShown()
    }

    override fun onDismiss(interstitialAd: InterstitialAd) {
        // Dismissal only schedules disposal; the ad object stays referenced until dispose() runs.
        postDisposeDelayed()
    }

    override fun onClick(interstitialAd: InterstitialAd) {
        postClick()
    }

    override fun onVideoCompleted(interstitialAd: InterstitialAd) {
        // Not used
    }
}
