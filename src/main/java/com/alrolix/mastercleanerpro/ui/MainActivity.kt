/*
 * Hosts the main tab screen: a ViewPager whose page fragments supply their own tab icon and mode,
 * plus an overlay container that shows FeaturesFragment while StatusHolder.message holds a value.
 * onCreate must run initPager before the listeners, because setIcons needs the tabs that
 * setupWithViewPager creates and the selection listener casts every tab's custom view to
 * ModeIconView. Other code switches tabs by posting an OptimizeMode to openFeatureData. Tab
 * selection, reselection, new intents, destruction and a back press while the overlay is visible
 * all call StatusHolder.clearMessage.
 */
package com.alrolix.mastercleanerpro.ui

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.google.android.material.tabs.TabLayout
import com.alrolix.mastercleanerpro.R
import com.alrolix.mastercleanerpro.databinding.ActivityMainBinding
import com.alrolix.mastercleanerpro.ui.features.FeaturesFragment
import com.alrolix.mastercleanerpro.ui.navigation.MainNavigationAdapter
import app.ads.core.AdsManager
import app.ads.core.BannerLoadAction
import app.ads.core.ResetAction
import app.battery.level.LevelReceiver
import app.battery.level.StatusHolder
import app.model.OptimizeMode
import app.ui.menu.ModeIconView
import app.ui.menuitem.MenuItemSource

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private var tabsAdapter: MainNavigationAdapter? = null

    companion object {
        /**
         * Being in the companion object, it outlives any one activity. LiveData hands its last
         * value to each new observer, so a MainActivity created later also jumps to the last
         * posted mode.
         */
        val openFeatureData = MutableLiveData<OptimizeMode>()
    }

    private val batteryReceiver: LevelReceiver = LevelReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AdsManager.runWhenReady(ResetAction)
        AdsManager.runWhenReady(BannerLoadAction(binding.iBanner.adContainer))

        try {
            // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state as
            // soon as it is registered. Any exception here is dropped, and onDestroy likewise
            // drops one from unregisterReceiver.
            registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        } catch (ignored:Exception) {}

        initPager()
        StatusHolder.primaryMode.observe(this) { recheckIcons() }
        initFeaturesDone()

        StatusHolder.message.observe(this) { title ->
            if (title != null) {
                binding.flDone.visibility = View.VISIBLE
            } else {
                binding.flDone.visibility = View.GONE
            }
        }

        openFeatureData.observe(this){
            // A negative index or a null adapter leaves the current tab unchanged.
            val index = tabsAdapter?.getIndex(it) ?: -1
            if (index >= 0) binding.vpNavigation.currentItem = index
        }
    }

    private fun initFeaturesDone(){
        val fragment = FeaturesFragment()

        // commitNow attaches the fragment synchronously, so it is in place before flDone can first
        // be shown.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flDone, fragment)
            .commitNow()
    }

    private fun initPager(){
        tabsAdapter= MainNavigationAdapter(this.supportFragmentManager)
        binding.vpNavigation.adapter=tabsAdapter
        // Up to five pages on each side of the current one stay alive, so swiping does not destroy
        // and recreate their fragments.
        binding.vpNavigation.offscreenPageLimit=5
        binding.tlNavigation.setupWithViewPager(binding.vpNavigation)
        setIcons()
        binding.tlNavigation.addOnTabSelectedListener(TabSelectionListener())
    }

    // Only casts each tab's custom view; fails if a tab has no ModeIconView
    private fun recheckIcons(){
        for (i in 0 until binding.tlNavigation.tabCount) {
            val tab = binding.tlNavigation.getTabAt(i)
            val customview = tab?.customView as ModeIconView
        }
    }

    private fun setIcons(){
        val adapter = tabsAdapter?: return

        for (i in 0 until binding.tlNavigation.tabCount) {
            val tab = binding.tlNavigation.getTabAt(i)
            // Every page the adapter returns must implement MenuItemSource, or the cast throws.
            // The tab at i shows the icon and mode of page i.
            val menuItem = adapter.getItem(i) as MenuItemSource

            if(tab != null) {
                tab.customView = ModeIconView(this@MainActivity, menuItem.getIcon(), menuItem.getMenuMode())
            }
        }
    }

    override fun onBackPressed() {
        if (binding.flDone.visibility == View.VISIBLE) {
            // While the overlay is shown, back clears the message instead of closing the activity.
            StatusHolder.clearMessage()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // StatusHolder is reached statically and so outlives this activity, which is why its
        // message is cleared as the activity goes.
        StatusHolder.clearMessage()
        try {
            unregisterReceiver(batteryReceiver)
        } catch (ignored:Exception) {}
    }

    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            StatusHolder.clearMessage()
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Selecting a tab sets its icon image's selected state and clears any message.
            // Unselecting only resets that state.
            val icon = tab?.customView as ModeIconView
            icon.findViewById<ImageView>(R.id.iv_icon).isSelected=true
            StatusHolder.clearMessage()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val icon = tab?.customView as ModeIconView
            icon.findViewById<ImageView>(R.id.iv_icon).isSelected=false
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        StatusHolder.clearMessage()
    }
}
