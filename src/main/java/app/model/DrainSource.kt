/*
 * Lists drain sources, each with an index and a string resource that serves as both its action and
 * its title.
 */
package app.model

import com.alrolix.mastercleanerpro.R

enum class DrainSource(val index: Int, drain: Int, val action: Int) {
    WIFI(0, 20, R.string.action_wifi),
    Brightness(1, 20, R.string.action_brightness),
    Bluetooth(2, 20, R.string.action_bluetooth),
    BackgroundProcess(3, 15, R.string.info_apps),
    NetworkOverload(4, 15, R.string.action_network);

    /** The title string, under the name the screens use. */
    val titleRes: Int get() = action

    companion object {
        /**
         * Builds a new array on each call, in index order 0 to 4.
         */
        fun all() = arrayOf(WIFI, Brightness, Bluetooth, BackgroundProcess, NetworkOverload)
    }
}
