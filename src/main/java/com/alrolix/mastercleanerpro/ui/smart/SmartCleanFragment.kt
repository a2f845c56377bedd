/*
 * Lets the user choose which optimisation tasks make up smart mode, and start it. On each resume
 * it builds the four tasks, checks those whose mode name appears in the saved smart_mode list, and
 * shows them. Each checkbox change saves the selection back to smart_mode and updates the optimize
 * button. Pressing the button posts smart mode to StatusHolder.secondaryMode when nothing is
 * saved, and otherwise opens OptimizingActivity in smart mode.
 */
package com.alrolix.mastercleanerpro.ui.smart

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.battery.level.StatusHolder
import app.apps.CleanStateStore
import app.model.OptimizeMode
import app.model.task.BatteryTask
import app.model.task.BoostTask
import app.model.task.CoolerTask
import app.model.task.JunkTask
import app.model.task.OptimizeTask
import app.ui.menuitem.MenuItemSource
import com.alrolix.mastercleanerpro.R
import com.alrolix.mastercleanerpro.ui.optimizing.OptimizingActivity

class SmartCleanFragment : Fragment(R.layout.smart_clean_fragment), MenuItemSource {

    override fun getMenuMode() = OptimizeMode.smart

    override fun getIcon() = R.drawable.logo

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.screen_title).text = getString(R.string.smart_clean)
        requireView().findViewById<Button>(R.id.btn_optimize).setOnClickListener {
            val context = requireContext()
            val mode = CleanStateStore.prefs.getString("smart_mode", "")!!
            // An empty string means no task has been saved, so the optimisation is not started
            // directly.
            if (mode.isEmpty()) {
                StatusHolder.secondaryMode.postValue(OptimizeMode.smart)
            } else {
                context.startActivity(
                    OptimizingActivity.createIntent(
                        context,
                        OptimizeMode.smart
                    )
                )
            }
        }
        // Sets the button state once here; the adapter callback sets it again after each selection
        // change.
        checkButton()
    }

    private fun checkButton() {
        val button = requireView().findViewById<Button>(R.id.btn_optimize)
        val mode = CleanStateStore.getSmartModeItems()
        // An empty setting yields [""], so the first element is checked as well: "" disables the
        // button, and a single saved name enables it.
        button.isEnabled = mode.isNotEmpty() && mode[0].isNotEmpty()
    }

    override fun onResume() {
        super.onResume()
        initRecycler()
    }

    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(requireContext())
        val mode = CleanStateStore.getSmartModeItems()
        // New task objects are built each time, so their completed flags come only from the saved
        // setting.
        val items = arrayListOf<OptimizeTask>(BoostTask(), BatteryTask(), CoolerTask(), JunkTask())
        items.forEach {
            if (mode.contains(it.getMode().name)) {
                it.completed = true
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter =
            SmartCleanAdapter(items) {
                saveMode(items)
                checkButton()
            }
    }

    private fun saveMode(items: ArrayList<OptimizeTask>) {
        // With two tasks checked, their mode names are saved as "first&second"; with none checked,
        // the saved value is an empty string.
        val selected = items.filter { it.completed }.map { it.getMode().name }
        val mode = selected.joinToString("&")
        CleanStateStore.prefs.edit().putString("smart_mode", mode).apply()
    }
}
