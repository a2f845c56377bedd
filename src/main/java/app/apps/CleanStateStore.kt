/*
 * Records in a private preferences file when each optimisation was last run, and decodes the saved
 * custom and smart mode selections. markChecked stores the current time under a key, and each isX
 * check passes its key to wasRecentlyDone, which counts the action as done for 50 minutes
 * afterwards.
 */
package app.apps

import android.content.Context
import android.content.SharedPreferences
import com.alrolix.mastercleanerpro.AppClass
import java.util.concurrent.TimeUnit

object CleanStateStore {
    val prefs: SharedPreferences = AppClass.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun isBoosted(): Boolean {
        return wasRecentlyDone("boosted")
    }

    fun isJunkCleaned(): Boolean {
        return wasRecentlyDone("junk_cleaned")
    }

    fun isBatteryChecked(): Boolean {
        return wasRecentlyDone("battery")
    }

    fun isCpuCooled(): Boolean {
        return wasRecentlyDone("cpu_cooled")
    }

    fun markChecked(key: String) {
        prefs.edit().putLong(key, System.currentTimeMillis()).apply()
    }

    fun resetJunkState() {
        // Marks junk cleaning as done now and sets the stored garbage size to zero.
        markChecked("junk_cleaned")
        prefs.edit().putInt("garbage_size", 0).apply()
    }

    fun wasRecentlyDone(key: String): Boolean {
        val last = prefs.getLong(key, 0)
        // A key that was never marked reads as 0, so this is false for any current clock.
        return last + TimeUnit.MINUTES.toMillis(50) > System.currentTimeMillis()
    }

    fun getCustomModeItems(): List<Int> {
        val mode = prefs.getString("custom_mode_items", "")!!
        // Values are joined by "&", so "2&5" gives [2, 5]; any part that is not an integer makes
        // toInt throw.
        return if (mode.isEmpty()) emptyList() else mode.split("&").map { it.toInt() }
    }

    fun getSmartModeItems(): List<String> {
        val mode = prefs.getString("smart_mode", "")!!
        // An empty setting is not special-cased here: split returns [""], so callers must check
        // the first element, as checkButton does.
        return mode.split("&")
    }
}
