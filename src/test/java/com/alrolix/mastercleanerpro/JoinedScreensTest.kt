/*
 * Robolectric tests that drive screens through their views: smart clean from the main tabs, the
 * battery mode pages, the custom mode list, onboarding over the loading screen and the done
 * panel's phone health. Each test starts from cleared CleanStateStore preferences with onboarding
 * marked as shown and no StatusHolder message. mainAt builds MainActivity and selects a tab, idle
 * moves the main looper clock forward so delayed work runs, and rows lists the attached
 * RecyclerView rows.
 */
package com.alrolix.mastercleanerpro

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.apps.CleanStateStore
import app.battery.level.StatusHolder
import app.model.DrainSource
import app.tools.core.data.model.ModeType
import com.alrolix.mastercleanerpro.ui.MainActivity
import com.alrolix.mastercleanerpro.ui.battery.CustomModeActivity
import com.alrolix.mastercleanerpro.ui.battery.CustomModeAdapter
import com.alrolix.mastercleanerpro.ui.loading.LoadingActivity
import com.alrolix.mastercleanerpro.ui.onboarding.OnBoardingFragment
import com.alrolix.mastercleanerpro.ui.optimizing.OptimizingActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The parts that nothing started before, reached as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
class JoinedScreensTest {
    @Before fun fresh() {
        // commit writes synchronously, so the activities built next already read these values.
        CleanStateStore.prefs.edit().clear().putBoolean("onboarding_showed", true).commit()
        StatusHolder.message.value = null
    }

    /**
     * Advances the main looper clock by s seconds and runs every task that falls due in that time.
     */
    private fun idle(s: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    private fun mainAt(tab: Int): MainActivity {
        val m = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        m.findViewById<TabLayout>(R.id.tlNavigation)!!.getTabAt(tab)!!.select(); idle()
        return m
    }

    /**
     * Only the rows attached to the RecyclerView, by child index, not every adapter item.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    @Test fun smartCleanSavesTheTicksAndRunsTheChosenTasks() {
        val m = mainAt(4)
        val button = m.findViewById<Button>(R.id.btn_optimize)!!
        assertFalse(button.isEnabled)
        val rv = m.findViewById<RecyclerView>(R.id.recycler)!!
        // Ticking rows 0 and 3 stores their task names joined by &, and the optimize button turns
        // on only once something is ticked.
        rows(rv)[0].performClick(); rows(rv)[3].performClick()
        assertEquals("boost&junk", CleanStateStore.prefs.getString("smart_mode", ""))
        assertTrue(button.isEnabled)
        button.performClick()
        val intent = shadowOf(m).nextStartedActivity
        // OptimizingActivity starts from the intent MainActivity sent; 20 seconds let the run
        // finish, after which only the ticked tasks are marked done.
        Robolectric.buildActivity(OptimizingActivity::class.java, intent).setup(); idle(20)
        assertTrue(CleanStateStore.isBoosted() && CleanStateStore.isJunkCleaned())
        assertFalse(CleanStateStore.isCpuCooled())
        assertEquals("Smart clean done", m.findViewById<TextView>(R.id.tvDoneTitle)!!.text.toString())
    }

    @Test fun batteryModesPageTheActionSetsAndTheLastOpensCustomMode() {
        // The stored indices 0 and 2 map to DrainSource entries in that order.
        CleanStateStore.prefs.edit().putString("custom_mode_items", "0&2").commit()
        assertEquals(listOf(DrainSource.WIFI, DrainSource.Bluetooth), ModeType.custom.getActions())
        val m = mainAt(3)
        val pager = m.findViewById<ViewPager>(R.id.vpModes)!!
        assertEquals(ModeType.values().size, pager.adapter!!.count)
        pager.currentItem = 1; idle()
        // The pager keeps neighbouring pages attached, so the custom mode page is found among its
        // children by title rather than by index.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_mode_title)!!.text == "Custom mode" }
        page.findViewById<ImageView>(R.id.btn_settings)!!.performClick()
        assertEquals(CustomModeActivity::class.java.name, shadowOf(m).nextStartedActivity.component!!.className)
    }

    @Test fun customModeSavesTheTickedActionsForCleanStateStore() {
        val a = Robolectric.buildActivity(CustomModeActivity::class.java).setup().get(); idle()
        val rv = a.findViewById<RecyclerView>(R.id.rv_settings)!!
        assertEquals(DrainSource.values().size, rv.adapter!!.itemCount)
        rows(rv)[1].performClick(); rows(rv)[4].performClick()
        // Each click toggles and saves at once, giving indices 1 and 4 in order.
        assertEquals(listOf(1, 4), CleanStateStore.getCustomModeItems())
        // Row 1 rebound to item 0, as when recycled, leaves item 1's tick alone.
        (rv.adapter as CustomModeAdapter).onBindViewHolder(rv.getChildViewHolder(rows(rv)[1]) as CustomModeAdapter.ViewHolder, 0)
        assertEquals(listOf(1, 4), CleanStateStore.getCustomModeItems())
        // A fresh activity reads the saved ticks back, so row 4 starts checked.
        val again = Robolectric.buildActivity(CustomModeActivity::class.java).setup().get(); idle()
        assertTrue(rows(again.findViewById(R.id.rv_settings)!!)[4].findViewById<CheckBox>(R.id.cb_selected)!!.isChecked)
    }

    @Test fun onboardingShowsOnceOverLoadingAndGoesAwayAtTheEnd() {
        // Clearing everything, onboarding_showed included, makes the loading screen show
        // onboarding.
        CleanStateStore.prefs.edit().clear().commit()
        val a = Robolectric.buildActivity(LoadingActivity::class.java).setup().get(); idle()
        val f = a.supportFragmentManager.fragments.single { it is OnBoardingFragment }
        val title = f.requireView().findViewById<TextView>(R.id.txtTitle)!!
        assertEquals("Boost your phone", title.text.toString())
        val next = f.requireView().findViewById<Button>(R.id.btnNext)!!
        next.performClick(); idle()
        assertEquals("Save your battery", title.text.toString())
        // The third Next click passes the last page, which sets onboarding_showed and removes the
        // fragment; a second loading screen then shows none.
        next.performClick(); idle(); next.performClick(); idle()
        assertTrue(CleanStateStore.prefs.getBoolean("onboarding_showed", false))
        assertNull(a.supportFragmentManager.fragments.firstOrNull { it is OnBoardingFragment })
        val second = Robolectric.buildActivity(LoadingActivity::class.java).setup().get(); idle()
        assertTrue(second.supportFragmentManager.fragments.none { it is OnBoardingFragment })
    }

    @Test fun phoneHealthInTheDonePanelFollowsTheDoneStates() {
        CleanStateStore.markChecked("boosted"); CleanStateStore.markChecked("battery")
        val m = mainAt(0)
        // postValue delivers on the main looper, so the done panel updates only after idle.
        StatusHolder.message.postValue("done"); idle()
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.flDone)!!.visibility)
        // With boosted and battery marked, health reads 50% and the matching heart drawable.
        assertEquals("50%", m.findViewById<TextView>(R.id.tvPercents)!!.text.toString())
        assertEquals(R.drawable.phone_health_3, shadowOf(m.findViewById<ImageView>(R.id.ivHeart)!!.drawable).createdFromResId)
    }
}
