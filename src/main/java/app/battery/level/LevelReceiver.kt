package app.battery.level

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.lifecycle.MutableLiveData
import app.apps.BatteryInfo
import app.apps.CleanStateStore
import kotlin.random.Random

class LevelReceiver : BroadcastReceiver() {
    val estimates = MutableLiveData<BatteryInfo>()

    override fun onReceive(context: Context, intent: Intent) {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        // Only the first broadcast estimates; later ones are skipped once a value has been posted.
        if (estimates.value == null) {
            estimate(level)
        }
    }

    // 13 minutes per percent of charge, plus a random 50-120 minutes once the battery was checked
    fun estimate(level: Int){
        val timeInMinutes = 13 * level

        var additional = 0
        if (CleanStateStore.isBatteryChecked()) {
            // The upper bound is exclusive, so the extra is 50 to 119 minutes.
            additional = Random.nextInt(50, 120)
        }
        // Level 50 gives 650 minutes; with an extra 90 that is 740 minutes, 12 h 20 m.
        val total = timeInMinutes + additional
        val h = total / 60
        val m = total % 60

        val info = BatteryInfo(level, h, m)

        estimates.postValue(info)
    }

    companion object {
        var instance : LevelReceiver? = null
    }
}
