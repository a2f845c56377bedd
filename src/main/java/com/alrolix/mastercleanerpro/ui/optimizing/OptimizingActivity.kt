/*
 * Runs a timed optimization screen for one OptimizeMode read from the launching intent, then
 * passes a result message back and closes. onCreate preloads an ad and calls setInfo, which picks
 * the mode and animation and lets start build a step list, a scanned app list or rotating text.
 * Each path spreads its steps over about 8000 ms of coroutine delays and then calls
 * optimizationEnd. That call asks for an ad and falls back to goNext after another 8000 ms unless
 * an ad opened. goNext records the mode's outcome in CleanStateStore, schedules a push worker,
 * posts the mode and message to StatusHolder and finishes.
 */
package com.alrolix.mastercleanerpro.ui.optimizing

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.alrolix.mastercleanerpro.AppClass
import com.alrolix.mastercleanerpro.R
import com.alrolix.mastercleanerpro.databinding.ActivityOptimizingBinding
import com.alrolix.mastercleanerpro.services.PushWorker
import com.alrolix.mastercleanerpro.utils.WrapContentLinearLayoutManager
import com.yandex.metrica.YandexMetrica
import app.apps.AppScanTask
import app.apps.CleanItemHolder
import app.apps.CleanStateStore
import app.apps.MemoryUsage
import app.model.DrainSource
import app.tools.core.data.model.ModeType
import app.model.AppSizeItem
import app.model.OptimizeMode
import app.prefs.battery.BatteryPrefs
import app.battery.level.LevelReceiver
import app.battery.level.StatusHolder
import app.ads.core.AdsListener
import app.ads.core.AdsManager
import app.ads.core.PreloadAction
import app.ads.core.ShowAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Implements AdsListener so the ad flow can end the screen: adsClosed leads to goNext, and
 * adsOpened stops the timed fallback.
 */
class OptimizingActivity : AppCompatActivity(), AdsListener {

    private lateinit var binding: ActivityOptimizingBinding
    /**
     * Set in setInfo during onCreate; goNext reads it, so setInfo must run before any path can
     * reach goNext.
     */
    private lateinit var menuType: OptimizeMode
    /**
     * Holds whichever list adapter start built. It stays null for junk and smart modes, so the
     * nextAction calls in startOptimizing do nothing there.
     */
    private var adapter: ActionAdapter<*>? = null


    /**
     * Applies the effect of every mode name in the stored smart-mode list. Each name goes through
     * OptimizeMode.valueOf, and an unrecognised name throws. The inner catch reports it and moves
     * on, so the remaining names still run. Battery is the only entry that changes device
     * settings, through doAction.
     */
    private fun checkSmart() {
        val smartItems = CleanStateStore.getSmartModeItems()
        try {
            smartItems.forEach {
                try {
                    when (OptimizeMode.valueOf(it)) {
                        OptimizeMode.boost -> CleanStateStore.markChecked("boosted")
                        OptimizeMode.battery -> {
                            doAction()
                            CleanStateStore.markChecked("battery")

                        }

                        OptimizeMode.cpu -> CleanStateStore.markChecked("cpu_cooled")
                        OptimizeMode.junk -> CleanStateStore.resetJunkState()
                        else -> {}
                    }
                } catch (e: Exception) {
                    YandexMetrica.reportEvent("test", mapOf("enum" to it))
                }
            }
        } catch (e: Exception) {
            onBackPressed()

            // Reports the raw stored string so the failing list can be seen.
            val mode = CleanStateStore.prefs.getString("smart_mode", "")!!
            YandexMetrica.reportEvent("modes", mapOf("string" to mode))

        }
    }


    /**
     * Walks the full set of drain sources and acts on each. Brightness is forced to manual at 0,
     * and Bluetooth and Wi-Fi are turned off when on. Background process and network entries only
     * get the current time stamped in BatteryPrefs. Each device branch catches its own exception,
     * so one failure, such as a missing permission, doesn't stop the rest.
     */
    private fun doAction() {
        for (it in ModeType.full.getActions()) {
            when (it) {
                DrainSource.Brightness -> {
                    val contentResolver = AppClass.getInstance().contentResolver
                    try {
                        val brightnessMode = Settings.System.getInt(
                            contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS_MODE
                        )
                        // Automatic mode is switched off first; otherwise the system would keep
                        // adjusting brightness away from the value written next.
                        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) Settings.System.putInt(
                            contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                        )
                        Settings.System.putInt(
                            contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS, 0
                        )
                    } catch (e: Exception) {
                        Log.e("setupLight", "Exception $e")
                    }
                }

                DrainSource.Bluetooth -> {
                    try {
                        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        // getDefaultAdapter returns null on devices without Bluetooth.
                        if (bluetoothAdapter != null) {
                            if (bluetoothAdapter.isEnabled) {
                                bluetoothAdapter.disable()
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                // No device change happens here; the timestamp is the only record kept.
                DrainSource.BackgroundProcess -> BatteryPrefs.prefs
                    .edit()
                    .putLong("has_background_process", System.currentTimeMillis())
                    .apply()

                DrainSource.NetworkOverload -> BatteryPrefs.prefs
                    .edit()
                    .putLong("network_overloaded", System.currentTimeMillis())
                    .apply()

                DrainSource.WIFI -> try {
                    val wifiManager =
                        AppClass.getInstance().applicationContext.getSystemService(
                            Context.WIFI_SERVICE
                        ) as WifiManager
                    if (wifiManager.isWifiEnabled) wifiManager.isWifiEnabled = false
                } catch (e: Exception) {
                }
            }


        }
    }

    private fun getArrayByResId(arrayId: Int): ArrayList<String> {
        val resources = resources
        val arr = resources.getStringArray(arrayId)
        // Copies the string-array resource into a new mutable list.
        return ArrayList(Arrays.asList(*arr))
    }

    /**
     * Both adsClosed and the timed fallback in optimizationEnd can reach this method; the
     * isFinishing check lets only the first one act. The when both builds the mode's message and
     * updates its saved state.
     */
    private fun goNext() {
        if (isFinishing) return

        val toast_message: String? = when (menuType) {
            OptimizeMode.boost -> {
                CleanStateStore.markChecked("boosted")
                val mi = ActivityManager.MemoryInfo()
                val activityManager =
                    AppClass.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.getMemoryInfo(mi)
                // Divides MemoryUsage.availableMem() by totalMem converted from bytes (1048576 per
                // MiB), scales to percent and truncates. For example, 1536 against 4096 gives
                // 37.5, shown as 37%.
                val percentAvail =
                    (MemoryUsage.availableMem() / ((mi.totalMem / 1048576L).toDouble()) * 100).toInt()
                getString(R.string.free_memory, "$percentAvail%")

            }

            OptimizeMode.battery -> {
                CleanStateStore.markChecked("battery")

                // Creates the shared receiver on first use; a new estimate is computed only when a
                // level has already been posted.
                if (LevelReceiver.instance == null) LevelReceiver.instance = LevelReceiver()
                val rec = LevelReceiver.instance
                if (rec!!.estimates.value != null) rec.estimate(rec.estimates.value!!.level)


                getString(R.string.optimze_toast_battery)
            }

            OptimizeMode.cpu -> {
                // Shows 0.0° when an earlier run already set the cooled state, otherwise the fixed
                // text 8.0.
                val temp = getString(
                    R.string.state_temperature, if (CleanStateStore.isCpuCooled()) "0.0°"
                    else (8f + 0f).toString()
                )
                // Marked after the message, which reads the state before this run.
                CleanStateStore.markChecked("cpu_cooled")
                temp


            }

            OptimizeMode.junk -> {
                // Shows 0 MB if junk is already cleaned. Otherwise it shows the stored
                // garbage_size; when that is 0, a random value from 1000 to 1999 is picked and
                // saved, so later runs show the same number.
                val cash = CleanStateStore.isJunkCleaned()
                val toast_message = getString(
                    R.string.file_cleaned, if (cash) "0 MB"
                    else "${
                        CleanStateStore.prefs.getInt("garbage_size", 0).let {
                            if (it == 0) {
                                Random.nextInt(1000, 2000).apply {
                                    CleanStateStore.prefs.edit().putInt("garbage_size", this)
                                        .apply()
                                }
                            } else it
                        }
                    } MB"
                )
                // Reset only after the message has read the current state.
                CleanStateStore.resetJunkState()
                toast_message
            }

            OptimizeMode.smart -> {
                // Applies all stored modes at once but shows one generic message.
                checkSmart()
                getString(R.string.optimze_toast_smart)
            }

            else -> null
        }

        // REPLACE drops any pending "push_task", so only one push worker waits, due 61 minutes
        // after the latest run.
        val request =
            OneTimeWorkRequest.Builder(PushWorker::class.java).setInitialDelay(61, TimeUnit.MINUTES)
                .build()
        WorkManager.getInstance(AppClass.getInstance())
            .enqueueUniqueWork("push_task", ExistingWorkPolicy.REPLACE, request)
        // The mode and message go to StatusHolder, where observers can read them after this screen
        // finishes.
        StatusHolder.primaryMode.postValue(menuType)
        StatusHolder.message.postValue(toast_message)
        finish()


    }

    /**
     * Shows the steps in an ActionsTextAdapter and starts the timer with one tick per step.
     */
    private fun initActionRecycler(actionList: List<String>) {

        adapter = ActionsTextAdapter(actionList)

        binding.rvActions.layoutManager = LinearLayoutManager(this)
        binding.rvActions.adapter = adapter


        startOptimizing(actionList.size)

    }

    /**
     * Cycles tvAction through the given texts, spread evenly over 8000 ms; with 4 texts, each
     * appears after another 2000 ms. An empty list still waits one 8000 ms tick, so the screen
     * lasts as long as in other modes.
     */
    private fun initActionsText(actionList: ArrayList<String>) {


        val size = if (actionList.isEmpty()) 1
        else actionList.size
        lifecycleScope.launch {
            repeat(size) {
                delay((8000 / size).toLong())
                // With an empty list, size is 1 and this check skips setText, so get(0) is never
                // called.
                if (actionList.size >= size)
                    binding.tvAction.setText(actionList.get(it))
            }
            optimizationEnd()
        }


    }

    /**
     * Uses the cached scan in CleanItemHolder when present; otherwise AppScanTask runs on a new
     * thread and delivers its list through the same callback.
     */
    private fun initCpuIcons() {
        val callback: (List<AppSizeItem>) -> Unit = { data ->
            // A copy: the adapter drops rows, and the cached scan must stay whole for the next run.
            adapter = CpuAppsAdapter(data.toMutableList())

            val layoutManager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)
            binding.rvActions.adapter = adapter
            binding.rvActions.layoutManager = layoutManager
            startOptimizing(data.size)

        }
        val list = CleanItemHolder.items

        if (list == null) Thread(
            AppScanTask(
                this, callback
            )
        ).start()
        else callback.invoke(list)
    }


    private fun optimizationEnd() {
        // Closing the shown ad calls goNext through adsClosed.
        AdsManager.runWhenReady(ShowAction(this, this, false))
        // Fallback as on the loading screen: with no ad provider yet the show only waits in the
        // queue, so finish anyway unless an ad opened.
        lifecycleScope.launch {
            delay(8000)
            if (!adsOpened) goNext()
        }
    }

    private fun setInfo() {
        // Falls back to boost when the extra is absent; an unrecognised name makes valueOf throw
        // IllegalArgumentException.
        val menuType = OptimizeMode.valueOf(
            intent.getStringExtra(OPTIMIZATION_TYPE) ?: OptimizeMode.boost.name
        )
        this.menuType = menuType
        binding.lottieBoosterF.setAnimation(this.menuType.fileName)
        start(this.menuType)
    }


    /**
     * Battery mode lists the drain-source titles and applies doAction at once, before the timer
     * ends. Smart mode runs one 8000 ms tick with no list.
     */
    private fun start(menuType: OptimizeMode) {
        when (menuType) {
            OptimizeMode.boost -> initActionRecycler(getArrayByResId(R.array.booster_action_list))
            OptimizeMode.battery -> {
                val list = ArrayList<String>()
                for (i in ModeType.full.getActions()) list.add(getString(i.titleRes))
                initActionRecycler(list)
                doAction()
            }


            OptimizeMode.cpu -> initCpuIcons()
            OptimizeMode.junk -> {
                initActionsText(intent.getStringArrayListExtra(ACTIONS_LIST) ?: ArrayList())
            }


            OptimizeMode.smart -> {
                startOptimizing(1)
            }

        }
    }

    /**
     * Advances the adapter once per tick, splitting 8000 ms evenly with integer division: 5 steps
     * wait 1600 ms each, 3 steps 2666 ms. A size of 0 becomes one tick. nextAction runs before
     * each delay, so the first step shows at once.
     */
    private fun startOptimizing(size: Int) {

        val s = if (size == 0) 1 else size
        lifecycleScope.launch {
            repeat(s) {
                adapter?.nextAction()
                delay((8000 / s).toLong())
            }
            optimizationEnd()
        }


    }

    /**
     * Never reset once set, so after an ad opens only adsClosed can end the screen.
     */
    private var adsOpened = false
    override fun adsOpened() {
        adsOpened = true
    }
    override fun adsClosed() {
        goNext()
    }

    override fun adsLoaded() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOptimizingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Starts loading early so an ad may be ready when optimizationEnd asks to show one.
        AdsManager.runWhenReady(PreloadAction(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"))
        setInfo()
    }

    companion object {
        private const val OPTIMIZATION_TYPE = "optimization_type"
        private const val ACTIONS_LIST = "actions_list"
        /**
         * The mode travels by name. The list is read only in junk mode, and a null list reaches
         * initActionsText as an empty one.
         */
        fun createIntent(
            context: Context,
            menuEnum: OptimizeMode,
            actionsList: ArrayList<String>? = null
        ): Intent {
            return Intent(context, OptimizingActivity::class.java).apply {
                putExtra(OPTIMIZATION_TYPE, menuEnum.name)
                putExtra(ACTIONS_LIST, actionsList)

            }
        }
    }
}
