/*
 * Shows the device's memory usage and boost state, and lets the user start the optimizing screen
 * in boost mode. onCreateView creates the binding, and every later step uses it. onActivityCreated
 * then sets the title and wires the button. onResume calls fillInfo each time the fragment returns
 * to the foreground, so the screen shows any boost done in OptimizingActivity. fillInfo combines
 * MemoryUsage with the ActivityManager's memory figures, then asks CleanStateStore which of two
 * looks to apply.
 */
package com.alrolix.mastercleanerpro.ui.booster

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.apps.CleanStateStore
import app.apps.MemoryUsage
import app.model.OptimizeMode
import app.ui.menuitem.MenuItemSource
import com.alrolix.mastercleanerpro.AppClass
import com.alrolix.mastercleanerpro.R
import com.alrolix.mastercleanerpro.databinding.FragmentBoosterBinding
import com.alrolix.mastercleanerpro.ui.optimizing.OptimizingActivity

class BoosterFragment : Fragment(),MenuItemSource {
    /**
     * Assigned only in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding:FragmentBoosterBinding
    /**
     * Tells MenuItemSource users that this screen maps to the boost mode.
     */
    override fun getMenuMode(): OptimizeMode {
        return OptimizeMode.boost
    }

    override fun getIcon(): Int = R.drawable.ic_menu_booster

    /**
     * Runs after onCreateView, so the binding is already set here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.toolbar.tvTitle.setText(R.string.booster)
        binding.btnBoost.setOnClickListener {
            val context = requireContext()
            context.startActivity(OptimizingActivity.createIntent(context, OptimizeMode.boost))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own inflater and no parent; the fragment manager attaches
        // the returned root.
        binding = FragmentBoosterBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun fillInfo(){
        val usage = MemoryUsage.getUsage()
        val mi = ActivityManager.MemoryInfo()
        val activityManager =
            AppClass.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        // This is total RAM, not free RAM, converted from bytes to MiB: 4294967296 / 1024 / 1024 =
        // 4096.
        val availableMegs = mi.totalMem / 1024 / 1024
        binding.tvUsage.text = getString(R.string.memory_usage, usage.toString(), availableMegs.toString())
        // Once boosted, the orange look is shown and the button is disabled. Otherwise the blue
        // look is shown with the button enabled, so a boost cannot be started again while the
        // boosted flag is set.
        if (CleanStateStore.isBoosted())setInfo(R.color.stateEndcolor,R.drawable.btn_orange_gradient,R.drawable.bg_corner_orange,R.drawable.ic_booster,R.string.boosted,false)
        else  setInfo(R.color.stateStablecolor,R.drawable.btn_blue_gradient,R.drawable.bg_corner_blue,R.drawable.ic_boost,R.string.boost,true)
    }
    /**
     * Applies one colour to every text view, then sets the backgrounds, image, label and enabled
     * state in one pass.
     */
    private fun setInfo(color: Int, buttonBackground: Int, stateBackground: Int, image: Int, text: Int, enable: Boolean) {
        val color = resources.getColor(color)
        binding.toolbar.tvTitle.setTextColor(color)
        binding.tvSub.setTextColor(color)
        binding.tvUsage.setTextColor(color)
        binding.tvState.setTextColor(color)
        binding.tvState.setBackgroundResource(stateBackground)
        binding.btnBoost.setBackgroundResource(buttonBackground)
        binding.btnBoost.setText(text)
        binding.ivMain.setImageResource(image)
        binding.btnBoost.isEnabled = enable
    }

    override fun onResume() {
        super.onResume()
        fillInfo()
    }

}
