/*
 * Shows the junk cleaner screen, whose look depends on CleanStateStore.isJunkCleaned. When junk is
 * cleaned it shows 0 MB, green styling and a disabled button. Otherwise it shows a stored random
 * size in red with an enabled clean button. fillInfo runs on every resume, so a flag changed while
 * the screen was away shows when it returns. The button starts OptimizingActivity in junk mode
 * with the source paths of up to 50 installed apps. As a MenuItemSource, the screen reports the
 * junk mode and a trash icon.
 */
package com.alrolix.mastercleanerpro.ui.junk

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.apps.CleanStateStore
import app.model.OptimizeMode
import app.ui.menuitem.MenuItemSource
import com.alrolix.mastercleanerpro.AppClass
import com.alrolix.mastercleanerpro.R
import com.alrolix.mastercleanerpro.databinding.FragmentJunkBinding
import com.alrolix.mastercleanerpro.ui.optimizing.OptimizingActivity
import kotlin.random.Random

class JunkCleanerFragment : Fragment(R.layout.fragment_junk), MenuItemSource {

    private lateinit var binding : FragmentJunkBinding

    private fun fillInfo() {
        binding.tvGarbage.text = buildString {
            append(if (CleanStateStore.isJunkCleaned()) 0 else {
                // A random size is picked once and then kept in the preferences
                var size = CleanStateStore.prefs.getInt("garbage_size", 0)
                // Zero marks a size that was never stored. nextInt(1000, 2000) yields 1000 to
                // 1999, so a stored size is never zero and the draw happens only once.
                if (size == 0) {
                    size = Random.nextInt(1000, 2000)
                    CleanStateStore.prefs.edit().putInt("garbage_size", size).apply()
                }
                size
            })
            append(" MB")
        }
        val list = resources.getStringArray(R.array.junk_blocks).toMutableList()

        binding.rvBlocks.layoutManager = LinearLayoutManager(requireContext())
        // The adapter gets the same flag, so every row matches the screen's overall state.
        binding.rvBlocks.adapter = JunkInfoAdapter(list, CleanStateStore.isJunkCleaned())
        if (CleanStateStore.isJunkCleaned()) setInfo(
            R.color.green,
            R.drawable.image_clean,
            R.drawable.bg_list_green,
            R.drawable.bg_btn_green,
            R.string.successfully,
            false
        )
        else setInfo(
            R.color.red,
            R.drawable.image_devices,
            R.drawable.bg_list_red,
            R.drawable.bg_btn_red,
            R.string.clean_junk,
            true)
    }

    /**
     * isWrong becomes the button's enabled state; it is true only in the not-cleaned branch, so
     * the button cannot be pressed once junk is cleaned.
     */
    private fun setInfo(
        @ColorRes color: Int, @DrawableRes im : Int, @DrawableRes list : Int,
        @DrawableRes btn: Int, @StringRes button: Int, isWrong: Boolean) {
        val colorInt = resources.getColor(color)
        binding.toolbar.tvTitle.setTextColor(colorInt)
        binding.rvBlocks.setBackgroundResource(list)
        binding.ivMain.setImageResource(im)
        binding.btnJunk.setBackgroundResource(btn)
        binding.btnJunk.setText(button)
        binding.btnJunk.isEnabled = isWrong
        binding.tvGarbage.setTextColor(colorInt)
        binding.tvGarbageSub.setTextColor(colorInt)
    }

    override fun getMenuMode(): OptimizeMode = OptimizeMode.junk

    override fun getIcon(): Int = R.drawable.ic_trash

    /**
     * Only the fixed title and the click listener are set here; the state-dependent content is
     * filled in onResume.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.toolbar.tvTitle.setText(R.string.junk_cleaner)
        binding.btnJunk.setOnClickListener {
            val context = requireContext()
            context.startActivity(
                OptimizingActivity.createIntent(
                context,
                OptimizeMode.junk,
                ArrayList<String>().apply {
                    // Installed packages are read through the application-wide instance rather
                    // than the fragment's context.
                    val packageManager = AppClass.getInstance().packageManager
                    val list = packageManager.getInstalledApplications(0)
                    Log.e("!!!", "Packages size = ${list.size}")
                    // Takes at most the first 50 entries: with 30 apps all 30 are passed, with 120
                    // only the first 50.
                    val sublist = list.subList(0, if (list.size > 50) 50 else list.size)
                    addAll(sublist.map {
                        it.sourceDir })
                }
            )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentJunkBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        fillInfo()
    }
}
