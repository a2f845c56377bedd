/*
 * Connects the SuperAwesome SDK to the mediation layer. The adapter makes itself the single static
 * listener of the interstitial and video classes. It builds a banner or fullscreen agent per
 * request and keeps the fullscreen agents in a map keyed by placement ID. Fullscreen events reach
 * onEvent and are handed to the agent of that placement, while each banner listens to its own
 * view. Both kinds turn SDK events into agent callbacks through the shared onAwesomeEvent mapping,
 * so initMain must set the listeners before any fullscreen ad loads.
 */
package com.cleversolutions.adapters.awesome

import android.view.View
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.mediation.AgentSettings
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.NetworkAdapter
import tv.superawesome.lib.sautils.SAUtils
import tv.superawesome.sdk.publisher.AwesomeAds
import tv.superawesome.sdk.publisher.SABannerAd
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAInterstitialAd
import tv.superawesome.sdk.publisher.SAVersion
import tv.superawesome.sdk.publisher.SAVideoAd

/**
 * The mediation agent instance of the SuperAwesome SDK.
 */
class AwesomeAdapter : NetworkAdapter("SuperAwesome"), SAInterface {

    /**
     * Only fullscreen agents are stored here. A second agent for the same placement ID replaces
     * the first, so events then reach only the newest one.
     */
    val fullscreenAds = LinkedHashMap<Int, AwesomeFullscreenAd>()

    override fun getVersionAndVerify(): String {
        // getVersion is looked up as a declared method and made accessible, so it can be called
        // even when it is not public. invoke gets null as the receiver, which works only for a
        // static method.
        val getVersion = SAVersion::class.java.getDeclaredMethod("getVersion")
        getVersion.isAccessible = true
        return getVersion.invoke(null) as String
    }

    override fun getRequiredVersion() = ""

    override fun initMain() {
        val application = contextService.application
        // The listeners go on the static classes before init, so fullscreen events for every
        // placement arrive in onEvent.
        SAInterstitialAd.setListener(this)
        SAVideoAd.setListener(this)
        AwesomeAds.init(application, false)
        SAVideoAd.enableSmallClickButton()
        SAVideoAd.enableCloseButton()
        onInitializeDelayed()
    }

    /** Fullscreen events come here for every placement and go to its agent. */
    override fun onEvent(placementId: Int, event: SAEvent) {
        fullscreenAds[placementId]?.onAwesomeEvent(event)
    }

    override fun initBanner(info: AgentSettings, size: AdSize): BannerAgent {
        // The placement is chosen by the requested banner height.
        val id: Int = when {
            // Heights are checked from largest down: 250 or more picks banner_mpu, 90 to 249 picks
            // banner_tablet, 50 to 89 picks banner_Id, and 49 or less throws.
            size.height > 249 -> info.getInt("banner_mpu", 30472, null)
            size.height > 89 -> info.getInt("banner_tablet", 30475, null)
            size.height > 49 -> info.getInt("banner_Id", 30471, null)
            else -> throw NotImplementedError()
        }
        return AwesomeBannerAd(id)
    }

    override fun initInterstitial(info: AgentSettings): MediationAgent {
        val placementId: Int
        val isVideo: Boolean
        // Demo mode ignores the settings, turns on SDK test mode for interstitials and always
        // treats the ad as non-video.
        if (info.isDemo) {
            placementId = 30473
            isVideo = false
            SAInterstitialAd.enableTestMode()
        } else {
            val settings = info.readSettings()
            placementId = settings.optInt("inter_Id")
            // An ID below 1 throws here, before the agent is created or put in the map.
            if (placementId < 1) throw Error("Empty ID")
            // Any positive isInterVideo value sends the placement through SAVideoAd instead of
            // SAInterstitialAd.
            isVideo = settings.optInt("isInterVideo") > 0
        }
        return AwesomeFullscreenAd(placementId, isVideo, false).also {
            fullscreenAds[placementId] = it
        }
    }

    override fun initRewarded(info: AgentSettings): MediationAgent {
        if (info.isDemo) {
            SAVideoAd.enableTestMode()
        }
        // Rewarded agents are always video and pass true as closeWarning. Demo mode only enables
        // video test mode and still reads the ID from the settings.
        val placementId = info.getInt("reward_Id", 30479, 0)
        return AwesomeFullscreenAd(placementId, true, true).also {
            fullscreenAds[placementId] = it
        }
    }

    /**
     * The mediation agent instance for support displaying Banner Ads
     * with callback handler for status changes.
     */
    class AwesomeBannerAd(
        val adId: Int
    ) : BannerAgent(true), SAInterface {

        /**
         * Holds the view from the latest loadAd. It is cleared after a failed load or dispose,
         * which makes getView return null and isAvailable false.
         */
        var bannerAd: SABannerAd? = null
        var playPending = false

        /**
         * The failed view goes to applyTarget before the reference is dropped, and the base
         * failure report comes last.
         */
        override fun postLoadFailed(message: String, price: Float) {
            applyTarget(bannerAd)
            bannerAd = null
            super.postLoadFailed(message, price)
        }

        /**
         * After the base cleanup, an SABannerAd target is also closed.
         */
        override fun destroyTarget(target: Any) {
            super.destroyTarget(target)
            if (target is SABannerAd) {
                target.close()
            }
        }

        override fun loadAd() {
            // Each load builds a new view with a random ID between 1000000 and 1500000 and a
            // transparent background, and marks it to be played on the next show request.
            val banner = SABannerAd(getActivity())
            banner.setId(SAUtils.randomNumberBetween(1000000, 1500000))
            banner.setListener(this)
            if (isDemoMode()) banner.setTestMode(true)
            banner.setColorTransparent()
            banner.layoutParams = createLayoutParams()
            banner.load(adId)
            bannerAd = banner
            playPending = true
        }

        override fun getView(): View? {
            return bannerAd
        }

        /**
         * play runs once per loaded banner. The flag is cleared first, so later show requests for
         * the same view do nothing until loadAd sets it again.
         */
        override fun onShowRequested() {
            if (playPending) {
                playPending = false
                bannerAd?.play(getActivity())
            }
        }

        override fun dispose() {
            super.dispose()
            applyTarget(bannerAd)
            bannerAd = null
        }

        /**
         * A null bannerAd makes the comparison false, so the agent is unavailable until a view
         * exists and reports an ad.
         */
        override fun isAvailable() = super.isAvailable() && bannerAd?.hasAdAvailable() == true

        /**
         * Banner events reuse the shared mapping, so adEnded on a banner also reports postClosed.
         */
        override fun onEvent(placementId: Int, event: SAEvent) = onAwesomeEvent(event)
    }

    /**
     * The mediation agent instance for support displaying Fullscreen Ads
     * with callback handler for status changes.
     */
    class AwesomeFullscreenAd(
        val placementId: Int,
        val isVideo: Boolean,
        val closeWarning: Boolean
    ) : MediationAgent() {

        override fun recover() {
            // If the SDK already holds an ad for the placement, success is reported at once.
            // Otherwise the load starts on the class that matches isVideo, and its result comes
            // back through the adapter's onEvent.
            if (checkAdReady()) {
                postLoaded()
            } else if (isVideo) {
                SAVideoAd.load(placementId, getActivity())
            } else {
                SAInterstitialAd.load(placementId, getActivity())
            }
        }

        override fun loadAd() {
            postRecover()
        }

        override fun showAd() {
            if (isVideo) {
                // The close warning is set on the shared video class just before each play,
                // because interstitial video agents pass false and rewarded agents pass true.
                SAVideoAd.setCloseButtonWarning(closeWarning)
                SAVideoAd.play(placementId, getActivity())
            } else {
                SAInterstitialAd.play(placementId, getActivity())
            }
        }

        override fun isAvailable() = super.isAvailable() && isReady()

        override fun checkAdReady(): Boolean {
            return if (isVideo)
                SAVideoAd.hasAdAvailable(placementId)
            else SAInterstitialAd.hasAdAvailable(placementId)
        }
    }
}

/**
 * Sends a SuperAwesome event to the agent's core callback: the end of the video is the reward,
 * the close disposes the ad.
 */
internal fun MediationAgent.onAwesomeEvent(event: SAEvent) {
    // Events other than these eight leave the agent untouched. adEmpty and adFailedToLoad differ
    // only in the failure message.
    when (event) {
        SAEvent.adLoaded -> postLoaded()
        SAEvent.adEmpty -> postLoadFailed("No Fill")
        SAEvent.adFailedToLoad -> postLoadFailed("Failed to load")
        SAEvent.adShown -> postShown()
        SAEvent.adFailedToShow -> postError("Failed to show")
        SAEvent.adClicked -> postClick()
        SAEvent.adEnded -> postClosed()
        SAEvent.adClosed -> postDisposeDelayed()
    }
}
