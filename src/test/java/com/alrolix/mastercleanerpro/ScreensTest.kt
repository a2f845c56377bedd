/*
 * Drives the app's screens under Robolectric, one test per step from Splash and Loading through
 * Main's tabs to the Optimizing screen and the done panel, plus the push reminder and the timing
 * rules. Each test starts from cleared CleanStateStore preferences and a null StatusHolder
 * message. The screens read that shared state to decide which features are done and whether the
 * done panel shows. The run helper taps a tab's button, builds the Optimizing activity from the
 * intent it started and plays it out on the main looper's clock. Delays therefore count in looper
 * seconds, not real time.
 */
package com.alrolix.mastercleanerpro

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import app.ads.core.AdsManager
import app.apps.CleanItemHolder
import app.apps.CleanStateStore
import app.battery.level.LevelReceiver
import app.battery.level.StatusHolder
import app.prefs.battery.BatteryPrefs
import com.alrolix.mastercleanerpro.services.PushWorker
import com.alrolix.mastercleanerpro.ui.MainActivity
import com.alrolix.mastercleanerpro.ui.loading.LoadingActivity
import com.alrolix.mastercleanerpro.ui.optimizing.OptimizingActivity
import com.alrolix.mastercleanerpro.ui.splash.SplashActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The screens' jobs as the app joins them: Loading -> Main -> a tab's button -> Optimizing -> the done panel. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun fresh() {
        // Wipes every stored done mark and size between tests and keeps only the onboarding flag
        // set, so counts such as "Score 1 / 4" after a single boost hold no matter which test ran
        // before.
        CleanStateStore.prefs.edit().clear().putBoolean("onboarding_showed", true).commit()
        // A message left over from another test would show the done panel at once, so it is
        // cleared before each one.
        StatusHolder.message.value = null
    }

    /**
     * Moves the main looper's virtual clock on by s seconds and runs every task that falls due, so
     * postDelayed timers fire without real waiting.
     */
    private fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    /**
     * Builds MainActivity through create, start and resume, so its tabs and pager exist before a
     * test touches them.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Resolves a view id by its resource name at run time. An unknown name gives id 0,
     * findViewById returns null, and the !! fails the test right at the lookup.
     */
    private fun <T : View> Activity.v(name: String): T =
        findViewById<T>(resources.getIdentifier(name, "id", packageName))!!

    /** Taps the button of the tab's page, then runs the Optimizing screen it starts to its end. */
    private fun run(main: MainActivity, tab: Int, button: String): Intent {
        // Selecting the tab and idling lets the pager bring up that page's fragment before its
        // view is read.
        main.v<TabLayout>("tlNavigation").getTabAt(tab)!!.select()
        idle(1)
        // Looks the button up inside that page's fragment view only, through the pager's adapter
        // for this tab.
        val page = (main.v<androidx.viewpager.widget.ViewPager>("vpNavigation").adapter as
            androidx.fragment.app.FragmentStatePagerAdapter).getItem(tab).requireView()
        page.findViewById<Button>(main.resources.getIdentifier(button, "id", main.packageName))!!.performClick()
        // nextStartedActivity hands back the oldest started intent and removes it, so each call
        // sees a start at most once.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OptimizingActivity::class.java.name, intent.component!!.className)
        val opt = Robolectric.buildActivity(OptimizingActivity::class.java, intent).setup().get()
        // The real sleeps give other threads time to post back to the main looper; the idles run
        // what arrived. The final 20 looper seconds let the Optimizing screen's delayed steps
        // finish so that it closes itself.
        Thread.sleep(300); idle(1); Thread.sleep(300); idle(20)
        assertTrue(opt.isFinishing)
        // One more looper second lets Main react to what Optimizing left behind, such as the done
        // message.
        idle(1)
        return intent
    }

    /**
     * With the provider nulled first, the non-null check below can only pass if the splash screen
     * set it during start-up.
     */
    @Test fun splashStartsTheAdsInitThenOpensLoading() {
        AdsManager.provider = null
        val a = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(1)
        // After 1 s nothing has started yet; after 3 s in all, Loading has been started and the
        // splash is finishing.
        assertNull(shadowOf(a).nextStartedActivity)
        idle(2)
        assertTrue(AdsManager.provider != null)
        assertEquals(LoadingActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test fun splashOpensLoadingOnceWhenAnAdClosesAfterTheDelay() {
        val c = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // adsOpened followed by pause stands for an ad covering the splash. The same 3 s that were
        // enough in the test above now start nothing.
        c.get().adsOpened(); c.pause(); idle(3)
        assertNull(shadowOf(c.get()).nextStartedActivity)
        // Closing the ad and resuming opens Loading; the second, empty read below shows it was
        // started only once.
        c.get().adsClosed(); c.resume()
        assertEquals(LoadingActivity::class.java.name, shadowOf(c.get()).nextStartedActivity.component!!.className)
        assertNull(shadowOf(c.get()).nextStartedActivity)
    }

    @Test fun loadingOpensMainAfterTheFallback() {
        val a = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        val start = a.v<Button>("btnStart")
        // The Start tap swaps the button for the gLoading group. With no ad closing, 9 s later the
        // fallback opens Main.
        start.performClick()
        assertEquals(View.GONE, start.visibility)
        assertEquals(View.VISIBLE, a.v<View>("gLoading").visibility)
        idle(9)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test fun loadingOpensMainOnceWhenTheAdCloses() {
        val a = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        a.v<Button>("btnStart").performClick(); idle(3)
        // A closed ad opens Main at once, 3 s in. Idling on past the 9 s fallback then proves that
        // no second Main is started.
        a.adsClosed()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        idle(9)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test fun mainTabsSelectionAndBackClosesTheDonePanel() {
        val m = main()
        val tabs = m.v<TabLayout>("tlNavigation")
        // Five tabs; selecting tab 2 must move the selected state onto its icon and take it off
        // tab 0's.
        assertEquals(5, tabs.tabCount)
        tabs.getTabAt(2)!!.select()
        assertTrue(tabs.getTabAt(2)!!.customView!!.findViewById<View>(R.id.iv_icon)!!.isSelected)
        assertFalse(tabs.getTabAt(0)!!.customView!!.findViewById<View>(R.id.iv_icon)!!.isSelected)
        assertTrue(m.v<View>("ad_container").parent != null)
        // Posting any message shows the done panel. Back then hides the panel and keeps Main open
        // instead of finishing it.
        StatusHolder.message.postValue("done"); idle(1)
        assertEquals(View.VISIBLE, m.v<View>("flDone").visibility)
        m.onBackPressed(); idle(1)
        assertEquals(View.GONE, m.v<View>("flDone").visibility)
        assertFalse(m.isFinishing)
    }

    @Test fun boostReportsFreeMemoryThenTheBoostedStateAndTheDonePanel() {
        val m = main()
        // The usage text is checked only for its form, such as "812 MB / 3906 MB", because the
        // numbers come from the device.
        assertTrue(m.v<TextView>("tvUsage").text.matches(Regex("\\d+ MB / \\d+ MB")))
        run(m, 0, "btnBoost")
        assertTrue(CleanStateStore.isBoosted())
        assertTrue(StatusHolder.message.value!!.endsWith("of memory is free"))
        assertEquals(View.VISIBLE, m.v<View>("flDone").visibility)
        assertEquals(StatusHolder.message.value, m.v<TextView>("tvDoneTitle").text.toString())
        // One done feature counts as one point out of four.
        assertEquals("Score 1 / 4", m.v<TextView>("tvSub2").text.toString())
        // the next undone feature is suggested; its button switches to that tab and clears the panel
        assertEquals("Battery Saver", m.v<TextView>("tvFeature").text.toString())
        m.v<Button>("btnAction").performClick(); idle(1)
        assertEquals(3, m.v<TabLayout>("tlNavigation").selectedTabPosition)
        assertEquals(View.GONE, m.v<View>("flDone").visibility)
        // Back on the Boost tab, its button stays disabled while the boost counts as done. A
        // unique "push_task" work entry has been enqueued with WorkManager.
        m.v<TabLayout>("tlNavigation").getTabAt(0)!!.select(); idle(1)
        assertFalse(m.v<Button>("btnBoost").isEnabled)
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("push_task").get().isNotEmpty())
    }

    @Test fun junkCleansTheInstalledAppsPathsAndReportsTheKeptSize() {
        val m = main()
        m.v<TabLayout>("tlNavigation").getTabAt(1)!!.select(); idle(1)
        // Opening the Junk tab stores the found size in "garbage_size"; it must fall in 1000..1999
        // and is read back to check the cleaned message.
        val size = CleanStateStore.prefs.getInt("garbage_size", 0)
        assertTrue(size in 1000..1999)
        assertEquals(4, m.v<RecyclerView>("rvBlocks").adapter!!.itemCount)
        assertEquals("Junk found", m.v<RecyclerView>("rvBlocks").getChildAt(0).findViewById<TextView>(R.id.tv_state)!!.text.toString())
        // The started intent carries a non-empty "actions_list" of what Optimizing will run.
        val intent = run(m, 1, "btnJunk")
        assertTrue(intent.getStringArrayListExtra("actions_list")!!.isNotEmpty())
        assertEquals("$size MB cleaned", StatusHolder.message.value)
        // Switching away and back redraws the Junk page, which now shows 0 MB and a disabled
        // button.
        m.v<TabLayout>("tlNavigation").getTabAt(0)!!.select(); m.v<TabLayout>("tlNavigation").getTabAt(1)!!.select(); idle(1)
        assertEquals("0 MB", m.v<TextView>("tvGarbage").text.toString())
        assertFalse(m.v<Button>("btnJunk").isEnabled)
    }

    @Test fun cpuShowsTheBatteryTemperatureThenCools() {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 357 is 35.7 and the screen shows
        // "35°C".
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 357))
        // Installs a second package with an icon so the cooling list has an app to hold. Nulling
        // CleanItemHolder.items makes the screen build that list afresh.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "other.app"
            applicationInfo = ApplicationInfo().apply { packageName = "other.app"; publicSourceDir = "/dev/null" }
        })
        shadowOf(app.packageManager).setApplicationIcon("other.app", ColorDrawable())
        CleanItemHolder.items = null
        val m = main()
        m.v<TabLayout>("tlNavigation").getTabAt(2)!!.select(); idle(1)
        assertEquals("35°C", m.v<TextView>("tvTemperature").text.toString())
        run(m, 2, "btnCool")
        // After cooling, the held list names only the test package, the message reports the drop,
        // and the CPU counts as cooled.
        assertEquals(listOf("other.app"), CleanItemHolder.items!!.map { it.appName })
        assertEquals("Temperature dropped by 8.0", StatusHolder.message.value)
        assertTrue(CleanStateStore.isCpuCooled())
    }

    @Test fun batteryShowsTheEstimateAndRunsItsActions() {
        // A 50% level, with any earlier estimate cleared, gives 50 × 13 = 650 minutes, shown as
        // "10h 50m".
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50))
        LevelReceiver.instance?.estimates?.value = null
        val m = main()
        m.v<TabLayout>("tlNavigation").getTabAt(3)!!.select(); idle(1)
        assertEquals("10h 50m", m.v<TextView>("tvRemainingTime").text.toString())
        // Automatic brightness mode (1) at level 200; after optimizing, both read 0, that is
        // manual mode at the lowest level.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 200)
        run(m, 3, "btnOptimize")
        assertEquals(0, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(0, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE))
        // Optimizing stamps the network and background-process entries in BatteryPrefs with
        // non-zero times.
        assertTrue(BatteryPrefs.prefs.getLong("network_overloaded", 0) > 0)
        assertTrue(BatteryPrefs.prefs.getLong("has_background_process", 0) > 0)
        assertTrue(CleanStateStore.isBatteryChecked())
        assertEquals("Battery optimized", StatusHolder.message.value)
    }

    @Test fun pushWorkerPostsAReminderThatOpensTheApp() {
        PushWorker.notify(app)
        // single() fails unless exactly one notification was posted. Its content intent must point
        // at the same component as the app's launcher intent.
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, open.component)
    }

    @Test fun rules() {
        // the 50-minute done window
        CleanStateStore.prefs.edit().putLong("boosted", System.currentTimeMillis() - 49 * 60_000).commit()
        // 49 minutes ago is inside the window, so the boost still counts; 51 minutes ago falls
        // outside it.
        assertTrue(CleanStateStore.isBoosted())
        CleanStateStore.prefs.edit().putLong("boosted", System.currentTimeMillis() - 51 * 60_000).commit()
        assertFalse(CleanStateStore.isBoosted())
        // 13 min per %, plus 50-119 min once checked, carried into the hours
        val r = LevelReceiver()
        // 50% × 13 min = 650 min = 10 × 60 + 50.
        r.estimate(50); idle(1)
        assertEquals(10 * 60 + 50, r.estimates.value!!.hours * 60 + r.estimates.value!!.minutes)
        CleanStateStore.markChecked("battery")
        // Once battery is checked, 50 to 119 minutes are added: 650 + 50 = 700 up to 650 + 119 =
        // 769. Minutes staying under 60 shows the excess carried into the hours.
        r.estimate(50); idle(1)
        assertTrue(r.estimates.value!!.let { it.hours * 60 + it.minutes } in 700..769)
        assertTrue(r.estimates.value!!.minutes < 60)
    }
}
