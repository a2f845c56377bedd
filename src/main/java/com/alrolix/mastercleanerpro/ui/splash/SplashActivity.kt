/*
 * Splash screen that starts ad initialisation and preloading, then moves on to LoadingActivity.
 * After a 2-second delay it sets canGoNext and navigates, unless an ad has opened. If an ad has
 * opened, navigation waits for adsClosed or for the next onResume after the delay.
 */
package com.alrolix.mastercleanerpro.ui.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.AdsProvider
import com.google.android.gms.MobileAds
import com.alrolix.mastercleanerpro.R
import com.alrolix.mastercleanerpro.ui.loading.LoadingActivity
import app.ads.AdsInitListener
import app.ads.core.AdsListener
import app.cleaner.main.common.ads.AdsHandler
import app.ads.core.AdsManager
import app.ads.core.PreloadAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity(R.layout.activity_splash), AdsListener {

    private var canGoNext = false
    private var adsOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(
            this,
            getString(R.string.ad_mob_id)
        )
        val handler = AdsHandler(this@SplashActivity)
        AdsProvider.saveToWaiting(AdsInitListener(handler, this))
        AdsManager.runWhenReady(PreloadAction(this, ""))
        lifecycleScope.launch {
            // Keeps the splash on screen for at least this long before it can navigate.
            delay(2_000)
            canGoNext = true
            if(!adsOpened){
                goNext()
            }

        }
    }

    private fun goNext() {
        // adsClosed and onResume both call this after an ad; only the first one navigates.
        if (isFinishing) return
        startActivity(Intent(this, LoadingActivity::class.java))
        // Finishing the activity sets isFinishing, which the guard above checks.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The first resume happens before the delay ends, so it does not navigate.
        if (canGoNext)
            goNext()
    }

    override fun adsClosed() {
        canGoNext = true
        goNext()
    }

    override fun adsOpened() {
        Log.e("!!!", "Ads Opened")
        // Prevents the delayed coroutine from navigating while the ad is showing.
        adsOpened = true
    }

    override fun adsLoaded() {

    }
}
