/*
 * Each call queries ActivityManager anew through AppClass.getInstance(), so AppClass must be
 * created first.
 */
package app.apps

import android.app.ActivityManager
import android.content.Context
import com.alrolix.mastercleanerpro.AppClass

/** Device RAM figures in MiB, from ActivityManager.getMemoryInfo. */
object MemoryUsage {
    private fun info() = ActivityManager.MemoryInfo().also {
        (AppClass.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    fun availableMem(): Long = info().availMem / 1048576L

    /**
     * Subtracts in bytes, then truncates, so 2684354560 used bytes give 2560.
     */
    fun getUsage(): Long = info().let { (it.totalMem - it.availMem) / 1048576L }
}
