/*
 * Wraps a myTarget RewardedAd as a mediation agent, built anew by recover() whenever loadAd() runs
 * through postRecover. recover() drops the previous ad, applies age and gender targeting, and
 * loads from the bidder's bid id when a bidder is attached. SDK callbacks are forwarded to the
 * post methods, and showAd() sends the win notice just before showing.
 */
package com.cleversolutions.adapters.mytarget

import com.cleversolutions.ads.android.AndroidAdsDefaults
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.AdsSettings
import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd
import com.my.target.common.models.IAdLoadingError

internal class MyTargetRewardedAdapter(
    private val slotId: Int,
    private val bidder: MyTargetBidder?
) : MediationAgent(), RewardedAd.RewardedAdListener {

    private var rewardedAd: RewardedAd? = null

    override fun destroyTarget(target: Any) {
        (target as? RewardedAd)?.destroy()
    }

    override fun recover() {
        try {
            // A destroy failure is logged and ignored, so the rebuild always continues.
            rewardedAd?.destroy()
        } catch (th: Throwable) {
            logError("On destroy error: $th")
        }
        val context = AdsSettings.contextService.context
        val rewardedAd = RewardedAd(slotId, context)
        rewardedAd.listener = this
        rewardedAd.setMediationEnabled(false)
        rewardedAd.customParams.apply {
            age = AndroidAdsDefaults.targeting.age
            // 1 = male, 2 = female, anything else is unspecified
            gender = when (AndroidAdsDefaults.targeting.gender) {
                1 -> 1
                2 -> 2
                else -> -1
            }
        }
        // The ad is stored before loading, so callbacks, isLoaded() and showAd() all see the same
        // instance.
        this.rewardedAd = rewardedAd
        val bidId = bidder?.bidId
        if (bidId != null) {
            logInfo("Load with bid: $bidId")
            rewardedAd.loadFromBid(bidId)
        } else {
            rewardedAd.load()
        }
    }

    override fun loadAd() {
        // A loaded rewarded ad is never reused; each load creates a fresh one.
        postRecover()
    }

    override fun showAd() {
        bidder?.notifyWinUrl()
        // Must follow a successful load: after dispose() the field is null and the !! throws.
        rewardedAd!!.show(getActivity())
    }

    override fun dispose() {
        super.dispose()
        applyTarget(rewardedAd)
        rewardedAd = null
    }

    override fun isLoaded(): Boolean {
        return super.isLoaded() && rewardedAd != null
    }

    override fun isAvailable(): Boolean {
        // Requires both the loaded state and an ad source reported by the SDK.
        return isLoaded() && rewardedAd?.adSource != null
    }

    override fun onLoad(rewardedAd: RewardedAd) {
        postLoaded()
    }

    override fun onNoAd(reason: IAdLoadingError, rewardedAd: RewardedAd) {
        postLoadFailed(reason.message)
    }

    override fun onDisplay(rewardedAd: RewardedAd) {
        postShown()
    }

    override fun onDismiss(rewardedAd: RewardedAd) {
        // Closing the ad schedules a delayed dispose rather than releasing it at once.
        postDisposeDelayed()
    }

    override fun onReward(reward: Reward, rewardedAd: RewardedAd) {
        // The reward callback is reported through postClosed, separately from the dismiss
        // callback.
        postClosed()
    }

    override fun onClick(rewardedAd: RewardedAd) {
        postClick()
    }
}
