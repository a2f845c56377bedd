/*
 * Loads and holds one AdColony banner view for a single zone, optionally from bid markup. loadAd
 * picks the size from sizeIndex and requests a view from the SDK. BannerListener receives the
 * result, filters callbacks by zone ID, and stores a filled view in adView, which getView exposes.
 * A newly filled view replaces the previous one, and dispose passes the current view to
 * applyTarget before clearing the field.
 */
package com.cleversolutions.adapters.adcolony

import android.view.View
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyZone
import com.cleversolutions.basement.CallHandler

internal class BannerAgent(
    val zone: String,
    val adMarkup: String?
) : com.cleversolutions.ads.mediation.BannerAgent(true) {

    private var adView: AdColonyAdView? = null
    /**
     * One listener instance per agent, reused for every request.
     */
    private val bannerListener = BannerListener(this)

    override fun loadAd() {
        val options = AdColonyAdOptions()
        // Non-null markup is always set as the adm option, even when empty. Only non-empty markup
        // is logged.
        adMarkup?.let {
            if (it.isNotEmpty()) {
                logInfo("Load ad with adm : $it")
            }
            options.setOption("adm", it)
        }
        // A sizeIndex of 1 maps to a leaderboard, 2 to a medium rectangle, and every other value
        // to the standard banner.
        val adSize = when (sizeIndex) {
            1 -> AdColonyAdSize.LEADERBOARD
            2 -> AdColonyAdSize.MEDIUM_RECTANGLE
            else -> AdColonyAdSize.BANNER
        }
        AdColony.requestAdView(zone, bannerListener, adSize, options)
    }

    override fun getView() = adView

    /**
     * Only AdColony views are destroyed here. Other targets get only the base handling.
     */
    override fun destroyTarget(target: Any) {
        super.destroyTarget(target)
        (target as? AdColonyAdView)?.destroy()
    }

    override fun dispose() {
        super.dispose()
        applyTarget(adView)
        adView = null
    }

    private class BannerListener(
        private val agent: BannerAgent
    ) : AdColonyAdViewListener() {

        override fun onRequestFilled(adView: AdColonyAdView) {
                 // The zone ID check keeps fills for other zones from being taken as this agent's
                 // ad.
                 if (agent.zone == adView.zoneId) {
                     adView.visibility = View.VISIBLE
                     if (adView.visibility == View.VISIBLE) {
                         val oldBanner = agent.adView
                         // The previous view is destroyed on the main thread only while it is
                         // still attached to a parent. A detached one is just replaced.
                         if (oldBanner != null && oldBanner.parent != null) {
                             CallHandler.runOnMain {
                                 agent.destroyTarget(oldBanner)
                             }
                         }
                         agent.adView = adView
                         agent.postLoaded()
                     } else {
                         agent.applyTarget(adView)
                         agent.postLoadFailed("Ad blocked by OS", 360.0f)
                     }
                 }
             }

        override fun onRequestNotFilled(zone: AdColonyZone?) {
            // A null zone is ignored. The zone type is checked before validity, so a valid
            // non-banner zone still reports a format error.
            if (zone != null && agent.zone == zone.zoneID) {
                if (zone.zoneType != AdColonyZone.BANNER) {
                    agent.postLoadFailed("Ad Zone have not Banner format")
                } else if (zone.isValid) {
                    agent.postLoadFailed("No Fill")
                } else {
                    agent.postLoadFailed("Ad Zone invalid")
                }
            }
         }

        override fun onClicked(ad: AdColonyAdView) {
            // ignore
        }

        override fun onOpened(ad: AdColonyAdView?) {
            // ignore
        }

        override fun onClosed(ad: AdColonyAdView) {
            // ignore
        }

        /**
         * Leaving the application is what gets reported as a click, since onClicked reports
         * nothing.
         */
        override fun onLeftApplication(ad: AdColonyAdView) {
            if (agent.zone == ad.zoneId) {
                agent.postClick()
            }
        }
    }
}
