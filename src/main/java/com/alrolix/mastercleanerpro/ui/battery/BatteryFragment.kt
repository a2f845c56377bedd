/*
 * Shows the battery page, made up of a title and an optimize button, the estimated remaining time
 * from a shared LevelReceiver, and a pager of battery modes. The title and button switch to a done
 * look once CleanStateStore reports the battery checked. The optimize button opens
 * OptimizingActivity in battery mode. As a MenuItemSource, the fragment gives its tab an icon and
 * a mode. The receiver is registered in onActivityCreated and unregistered in onDestroy.
 */
package com.alrolix.mastercleanerpro.ui.battery

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.apps.CleanStateStore
import app.battery.level.LevelReceiver
import app.model.OptimizeMode
import app.ui.menuitem.MenuItemSource
import com.alrolix.mastercleanerpro.R
import com.alrolix.mastercleanerpro.databinding.FragmentBatteryBinding
import com.alrolix.mastercleanerpro.ui.optimizing.OptimizingActivity

class BatteryFragment : Fragment(R.layout.fragment_battery), MenuItemSource {

    private lateinit var binding: FragmentBatteryBinding

    private val mBatInfoReceiver: LevelReceiver

    init {
        // All instances share one lazily created LevelReceiver.instance, so its estimates LiveData
        // keeps its value across fragments. This receiver is a different object from the one
        // MainActivity registers.
        if(LevelReceiver.instance==null){
            LevelReceiver.instance = LevelReceiver()
        }
        mBatInfoReceiver = LevelReceiver.instance!!
    }

    override fun getIcon(): Int = R.drawable.selector_battery

    override fun getMenuMode(): OptimizeMode = OptimizeMode.battery

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View?  {
        binding= FragmentBatteryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registering for the sticky ACTION_BATTERY_CHANGED delivers the current battery state at
        // once.
        requireContext().registerReceiver(mBatInfoReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        binding.toolbar.tvTitle.setText(R.string.feature_smart_battery_title)
        binding.btnOptimize.setOnClickListener {
            requireContext().startActivity(OptimizingActivity.createIntent(requireContext(), OptimizeMode.battery))
        }

        initBatteryTime()
        // The battery modes; the settings icon on the last (custom) page opens the custom mode.
        binding.root.findViewById<ViewPager>(R.id.vpModes).adapter = ModesPager {
            startActivity(Intent(requireContext(), CustomModeActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            requireContext().unregisterReceiver(mBatInfoReceiver)
        } catch (ignored: Exception) {}
    }

    override fun onResume() {
        super.onResume()
        // This runs again on every resume, so the done state appears after returning from
        // OptimizingActivity.
        fillInfo()
    }

    private fun fillInfo() {
        if (CleanStateStore.isBatteryChecked()) {
            setInfo(R.color.item_cleaned, R.drawable.ic_clean_done, R.drawable.selector_btn_done, R.string.btn_all_done)
        } else {
            setInfo(R.color.memory, R.drawable.ic_battery, R.drawable.bg_btn, R.string.feature_smart_battery_btn)
        }
    }

    private fun initBatteryTime(){
        val lifecycleOwner=viewLifecycleOwner
        // The observer is tied to the view lifecycle, so it goes away with the view. A null
        // estimate keeps the previous text.
        mBatInfoReceiver.estimates.observe(lifecycleOwner) { remain ->
            if (remain != null) {
                binding.tvRemainingTime.text = getString(R.string.remaining_time, remain.hours, remain.minutes)
            }
        }
    }

    private fun setInfo(titleColorRes:Int, iconRes:Int, btnBackgroundRes:Int, btnTextRes: Int) {
        // One color is used for the title, the subtitle and the remaining time, so all three
        // follow the done or normal state together.
        val color = resources.getColor(titleColorRes)

        binding.toolbar.tvTitle.setTextColor(color)

        val button=binding.btnOptimize
        button.setBackgroundResource(btnBackgroundRes)
        button.setText(btnTextRes)

        binding.ivMain.setImageResource(iconRes)

        binding.tvSub.setTextColor(color)
        binding.tvRemainingTime.setTextColor(color)
    }
}
