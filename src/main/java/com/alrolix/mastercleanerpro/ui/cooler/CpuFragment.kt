/*
 * Shows a temperature reading and a cooling state, and opens the optimizing screen in cpu mode. A
 * single shared TemperatureReceiver listens for battery-changed broadcasts from onActivityCreated
 * until onDestroy. Its temperature value is observed for as long as the view lives and drives the
 * temperature text. Separately, onResume calls fillInfo, which checks CleanStateStore and applies
 * either the cooled or the not-cooled look through setInfo.
 */
package com.alrolix.mastercleanerpro.ui.cooler

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.apps.CleanStateStore
import app.model.OptimizeMode
import app.battery.temperature.TemperatureReceiver
import app.ui.menuitem.MenuItemSource
import com.alrolix.mastercleanerpro.R
import com.alrolix.mastercleanerpro.databinding.FragmentCpuBinding
import com.alrolix.mastercleanerpro.ui.optimizing.OptimizingActivity

class CpuFragment : Fragment(R.layout.fragment_cpu), MenuItemSource {
    private lateinit var binding: FragmentCpuBinding
    /**
     * Points to the process-wide TemperatureReceiver.instance, so every CpuFragment registers and
     * unregisters the same object.
     */
    private val cpuTemperatureReceiver: TemperatureReceiver

    init {
        // Shared receiver instance, created on first use
        if (TemperatureReceiver.instance == null) {
            TemperatureReceiver.instance = TemperatureReceiver()
        }
        // Non-null here because the check above has just set the instance when it was missing.
        cpuTemperatureReceiver = TemperatureReceiver.instance!!
    }

    override fun getMenuMode(): OptimizeMode {
        return OptimizeMode.cpu
    }

    override fun getIcon(): Int = R.drawable.ic_cpu_cooler

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery intent right away as well as later changes.
        requireContext().registerReceiver(
            cpuTemperatureReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        binding.toolbar.tvTitle.setText(R.string.cpu_cooler)
        binding.btnCool.setOnClickListener {
            val context = requireContext()
            context.startActivity(OptimizingActivity.createIntent(context, OptimizeMode.cpu))
        }
        // The observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        // A value of 36 is shown as "36°C".
        TemperatureReceiver.temperature.observe(viewLifecycleOwner) { temperature -> binding.tvTemperature.text = "$temperature\u00b0C" }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCpuBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Unregistering is wrapped in a try, so exceptions are swallowed. These include
     * IllegalArgumentException when the receiver is not registered and IllegalStateException when
     * requireContext finds no context.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            requireContext().unregisterReceiver(cpuTemperatureReceiver)
        } catch (e: Exception) {
        }
    }

    private fun fillInfo() {
        // A cooled CPU gets the orange look with the button disabled. Otherwise the blue look is
        // shown and the button stays enabled.
        if (CleanStateStore.isCpuCooled()) {
            setInfo(
                R.color.stateEndcolor,
                R.drawable.ic_cpu_cool,
                R.drawable.btn_orange_gradient,
                R.string.cooled,
                R.drawable.bg_corner_orange,
                R.string.cpu_is_cooled,
                R.color.stateEndcolor,
                false
            )
        } else {
            setInfo(
                R.color.stateStablecolor, R.drawable.ic_cooler_cpu,
                R.drawable.btn_blue_gradient,
                R.string.cool,
                R.drawable.bg_corner_blue,
                R.string.maximum_temperature,
                R.color.stateStablecolorText, true
            )
        }
    }

    /**
     * The argument order differs from BoosterFragment's setInfo: image comes second, and two more
     * arguments set the state label's own text and colour.
     */
    private fun setInfo(
        color: Int,
        image: Int,
        buttonBackground: Int,
        text: Int,
        stateBackground: Int,
        cpuTemperatureText: Int,
        cpuTemperatureColor: Int,
        enable: Boolean
    ) {
        val color = resources.getColor(color)
        binding.toolbar.tvTitle.setTextColor(color)
        binding.tvSub.setTextColor(color)
        binding.tvTemperature.setTextColor(color)
        binding.tvState.apply {
            setBackgroundResource(stateBackground)
            // The state label has its own colour. In the stable case it uses stateStablecolorText
            // rather than the general colour.
            setTextColor(resources.getColor(cpuTemperatureColor))
            setText(cpuTemperatureText)
        }
        binding.ivMain.setImageResource(image)
        binding.btnCool.apply {
            setBackgroundResource(buttonBackground)
            setText(text)
            isEnabled = enable
        }
    }

    override fun onResume() {
        super.onResume()
        fillInfo()
    }

}
