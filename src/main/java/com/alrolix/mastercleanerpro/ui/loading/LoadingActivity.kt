package com.alrolix.mastercleanerpro.ui.loading

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads.core.AdsListener
import app.ads.core.AdsManager
import app.ads.core.ShowAction
import com.alrolix.mastercleanerpro.databinding.ActivityLoadingBinding
import com.alrolix.mastercleanerpro.ui.MainActivity
import com.alrolix.mastercleanerpro.ui.onboarding.OnBoardingFragment
import app.apps.CleanStateStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Splash screen that shows an interstitial, then moves to MainActivity when the ad closes or when
 * the fallback timer runs out.
 */
class LoadingActivity : AppCompatActivity(), AdsListener {
  /**
   * Set once an ad opens; the fallback timer checks it so it does not navigate away while the ad
   * is showing.
   */
  var adsOpened = false
  private lateinit var binding: ActivityLoadingBinding
  override fun adsClosed() {
    goNext()
  }

  override fun adsLoaded() {
  }

  override fun adsOpened() {
    adsOpened = true
  }

  fun goNext() {
    // Both the ad callback and the 8 s fallback may call this; only the first one navigates.
    if (isFinishing) return
    startActivity(Intent(this@LoadingActivity, MainActivity::class.java))
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityLoadingBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding!!.btnStart.setOnClickListener { startLoading() }
    // First start only: the onboarding pages lie over this screen until Skip or the last Next.
    if (savedInstanceState == null && !CleanStateStore.prefs.getBoolean("onboarding_showed", false)) {
      supportFragmentManager.beginTransaction().add(android.R.id.content, OnBoardingFragment()).commit()
    }
  }

  private fun startLoading() {
    binding!!.lScan.playAnimation()
    binding!!.btnStart.visibility = View.GONE
    binding!!.gLoading.visibility = View.VISIBLE
    //ortak platformdan interstitial gosterme islemleri
    // Tied to this screen, so the fallback ends with it (a bare scope could start Main twice).
    lifecycleScope.launch {
      // Fallback: if no ad has opened 8 s after the tap, go on to MainActivity anyway. The
      // navigation itself runs on Main.
      delay(8000)
      withContext(Dispatchers.Main) {
        if (!adsOpened) {
          goNext()
        }
      }
    }
    lifecycleScope.launch {
      // The ad request starts 2 s after the tap, so the ad has about 6 s of the 8 s window to
      // open.
      delay(2000)
      AdsManager.runWhenReady(
        ShowAction(
          this@LoadingActivity,
          this@LoadingActivity,
          true
        )
      )
    }
  }
}
