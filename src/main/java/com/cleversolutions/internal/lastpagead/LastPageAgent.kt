/*
 * Agents that serve the built-in test ad from a LastPageAdContent instead of a network. Both are
 * set up with eCPM 0 and marked loaded at construction, so loadAd has nothing to do. The
 * fullscreen agent builds a new dialog on each show and reports shown right after it. Dismissing
 * that dialog, by its close button or by back, reports closed and disposal.
 */
package com.cleversolutions.internal.lastpagead

import android.app.Dialog
import android.view.View
import android.content.Context
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.LastPageAdContent
import com.cleversolutions.ads.mediation.BannerAgent
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.internal.waterfall.WaterfallRequest

/** The fullscreen test ad: a full-screen dialog over the current activity. Ready as soon as made. */
class LastPageAgent(val content: LastPageAdContent, host: WaterfallRequest) : MediationAgent() {
    var dialog: Dialog? = null

    init {
        // Takes its ad type from the request, while the banner agent below fixes Banner.
        setup(host.adType, host, 0.0, null)
        loaded = true
    }

    override fun loadAd() {}

    override fun showAd() {
        // Without an activity the show fails through postError and no dialog is built.
        val activity = getActivity() ?: return postError("No activity to show the test ad on")
        val newDialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        newDialog.setContentView(LastPageView(activity, content, onClose = { newDialog.dismiss() }, onClick = ::postClick))
        newDialog.setOnDismissListener {
            dialog = null
            postClosed()
            postDisposeDelayed()
        }
        dialog = newDialog
        newDialog.show()
        postShown()
    }
}

/** The banner test ad: a [LastPageView]. */
class LastPageBannerAgent(context: Context, content: LastPageAdContent, host: WaterfallRequest, size: AdSize) : BannerAgent() {
    private val view = LastPageView(context, content, onClick = ::postClick)

    init {
        setup(AdType.Banner, host, 0.0, null)
        adSize = size
        loaded = true
    }

    override fun getView(): View = view
}
