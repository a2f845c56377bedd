/*
 * Describes four features by title, summary and button string resources. Each feature also has a
 * no-argument supplier, and that supplier returns one CleanStateStore flag: boosted, battery
 * checked, CPU cooled or junk cleaned. Callers can invoke featureSupplier to ask whether that
 * feature's flag is set.
 */
package app.ui.feature

import app.apps.CleanStateStore
import com.alrolix.mastercleanerpro.R

enum class FeatureType(
    val titleRes: Int,
    val summaryRes: Int,
    val buttonTextRes: Int,
    val featureSupplier: () -> Boolean
) {
    /**
     * BoosterFeatures uses the shared feature_summary string, while the other three use summaries
     * of their own.
     */
    BoosterFeatures(R.string.feature_boost_title, R.string.feature_summary, R.string.feature_boost_button, BoosterFeatureSupplier),
    BatteryFeatures(
        R.string.feature_battery_title,
        R.string.feature_battery_summary,
        R.string.feature_battery_button,
        BatteryFeatureSupplier
    ),
    CoolerFeatures(R.string.feature_cpu_title, R.string.feature_cpu_summary, R.string.feature_cpu_button, CoolerFeatureSupplier),
    TrashFeatures(R.string.feature_junk_title, R.string.feature_junk_summary, R.string.feature_junk_button, TrashFeatureSupplier);

    /**
     * Each supplier is a singleton object that reads its flag when it is invoked, not when the
     * enum is built.
     */
    object BoosterFeatureSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            return CleanStateStore.isBoosted()
        }
    }

    object BatteryFeatureSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            return CleanStateStore.isBatteryChecked()
        }
    }

    object CoolerFeatureSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            return CleanStateStore.isCpuCooled()
        }
    }

    object TrashFeatureSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            return CleanStateStore.isJunkCleaned()
        }
    }
}
