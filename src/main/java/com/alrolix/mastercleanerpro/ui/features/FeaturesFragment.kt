/*
 * Shows a completion panel whose title comes from StatusHolder.message. Each non-null message sets
 * the title, suggests the first feature that is not yet done and shows how many of the four
 * CleanStateStore flags are set. Pressing the suggestion's button posts its OptimizeMode to
 * MainActivity.openFeatureData. The binding is created in onCreateView, and the observer is
 * registered afterwards on the view lifecycle, so the binding exists when init runs.
 */
package com.alrolix.mastercleanerpro.ui.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.apps.CleanStateStore
import app.battery.level.StatusHolder
import app.model.OptimizeMode
import app.ui.feature.FeatureType
import com.alrolix.mastercleanerpro.R
import com.alrolix.mastercleanerpro.databinding.FragmentFeaturesBinding
import com.alrolix.mastercleanerpro.ui.MainActivity

class FeaturesFragment : Fragment() {

    private lateinit var binding: FragmentFeaturesBinding

    private fun checkFeaturesCount() {
        var count = 0
        if (CleanStateStore.isBoosted()) {
            count += 1
        }
        if (CleanStateStore.isCpuCooled()) {
            count += 1
        }
        if (CleanStateStore.isJunkCleaned()) {
            count += 1
        }
        if (CleanStateStore.isBatteryChecked()) {
            count += 1
        }
        // The score string gets the set count and the fixed total of four; three set flags give
        // the arguments 3 and 4.
        binding.tvSub2.text = getString(R.string.scored2, count, 4)
    }

    /**
     * Clearing the shared message gives observers a null value, which the observer in
     * onActivityCreated skips.
     */
    private fun closeScreen() {
        StatusHolder.clearMessage()
    }

    private fun setInfo() {
        // Entries are checked in declaration order, so the first one whose supplier returns false
        // is suggested; if every supplier returns true, no feature is suggested and the panel is
        // hidden.
        val feature = FeatureType.values()
            .firstOrNull { !it.featureSupplier.invoke() }

        if (feature == null) {
            binding.lFeature.visibility = View.GONE
            return
        }
        binding.lFeature.visibility = View.VISIBLE

        binding.tvFeature.text = getString(feature.titleRes)
        binding.tvSub.text = getString(feature.summaryRes)
        binding.btnAction.text = getString(feature.buttonTextRes)

        binding.btnAction.setOnClickListener { _ ->
            val mode = when (feature) {
                FeatureType.BoosterFeatures -> OptimizeMode.boost
                FeatureType.TrashFeatures -> OptimizeMode.junk
                FeatureType.CoolerFeatures -> OptimizeMode.cpu
                FeatureType.BatteryFeatures -> OptimizeMode.battery
            }
            MainActivity.openFeatureData.postValue(mode)
        }
    }

    /**
     * Calling this before onCreateView fails, because binding is lateinit and not yet set.
     */
    fun init(title: String) {
        binding.tvDoneTitle.text = title
        setInfo()
        checkFeaturesCount()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Any text becomes the title and refreshes both the suggestion and the score. A null
        // message is the cleared state: MainActivity hides the panel, so nothing to do here.
        StatusHolder.message.observe(viewLifecycleOwner) {
            if (it != null) {
                init(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFeaturesBinding.inflate(layoutInflater)
        return binding.root
    }
}
