/*
 * Three toolbar styles, each pairing an icon drawable with a title string resource.
 */
package app.ui.style

import com.alrolix.mastercleanerpro.R

enum class ToolbarStyle(val iconRes: Int, val titleRes: Int) {
    first(R.drawable.ic_rocket_shadow, R.string.booster_status),
    second(R.drawable.ic_battery_turbo_shadow, R.string.battery_status),
    third(R.drawable.ic_cooler_shadow, R.string.junk_status)
}
