/*
 * Opens the private battery_index preferences through AppClass.instance on the object's first
 * access.
 */
package app.prefs.battery

import android.content.Context
import com.alrolix.mastercleanerpro.AppClass

object BatteryPrefs {
    val prefs = AppClass.instance.getSharedPreferences("battery_index", Context.MODE_PRIVATE)

}
