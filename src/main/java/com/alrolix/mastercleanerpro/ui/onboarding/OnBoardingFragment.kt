/*
 * Shows the first-run pages over its host screen and removes itself once the user finishes or
 * skips them. The page count and each page's title both come from the ToolbarStyle values, so the
 * last-page check and the title lookup stay in step with OnBoardingPager. Leaving through either
 * button stores a preference flag and removes the fragment from the manager that holds it.
 */
package com.alrolix.mastercleanerpro.ui.onboarding

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.apps.CleanStateStore
import app.ui.style.ToolbarStyle
import com.alrolix.mastercleanerpro.R

class OnBoardingFragment : androidx.fragment.app.Fragment(R.layout.fragment_onboarding) {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPager()
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener {
            val viewPager = requireView().findViewById<ViewPager>(R.id.pager)

            // The last page is at index size - 1. With four styles, pressing Next on page 3
            // finishes instead of advancing.
            if ((viewPager.currentItem == ToolbarStyle.values().size - 1))
                goNext()
            else
                viewPager.currentItem = viewPager.currentItem + 1

        }
        requireView().findViewById<TextView>(R.id.txtSkip).setOnClickListener { goNext() }
    }

    private fun goNext() {
        // The flag is saved before removal, so a later start of the host can read it and skip
        // adding this fragment again.
        CleanStateStore.prefs.edit().putBoolean("onboarding_showed", true).apply()
        // The host added this fragment over its screen; taking it away shows that screen again.
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    private fun initPager() {
        requireView().findViewById<ViewPager>(R.id.pager).adapter =
            OnBoardingPager()
        requireView().findViewById<ViewPager>(R.id.pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // The title follows the selected page by the same index that the pager adapter
                // uses for its images.
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<TextView>(R.id.txtTitle)
                        .setText(getString(ToolbarStyle.values().get(position).titleRes))
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })

        // The listener only reacts to page selection, so the title for the starting page is set
        // directly here.
        requireView().findViewById<ViewPager>(R.id.pager).currentItem = 0
        requireView().findViewById<TextView>(R.id.txtTitle)
            .setText(getString(ToolbarStyle.values()[0].titleRes))

    }
}
