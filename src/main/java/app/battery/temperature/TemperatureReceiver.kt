/*
 * Receives battery broadcasts and posts the temperature in whole degrees to a LiveData that is
 * shared through the companion object.
 */
package app.battery.temperature

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.util.Log
import androidx.lifecycle.MutableLiveData

class TemperatureReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // the extra is given in tenths of a degree
        val temp = intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 320)?.div(10f) ?: 32f
        Log.e("!!!", "Temperature = $temp")
        // toInt truncates, so an extra of 287 gives 28.7 and posts 28; a null intent posts 32.
        temperature.postValue(temp.toInt())
    }

    companion object {
        var instance: TemperatureReceiver? = null
        val temperature = MutableLiveData<Int>()
    }
}
