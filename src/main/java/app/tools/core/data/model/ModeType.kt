package app.tools.core.data.model

import app.apps.CleanStateStore
import app.model.DrainSource
import com.alrolix.mastercleanerpro.R

/**
 * Named sets of battery actions: the pages of ModesPager on the Battery tab. `full` is every action
 * (the set OptimizingActivity runs); `custom`, last, is the user's own pick from CustomModeActivity.
 */
enum class ModeType(private val titleRes: Int) {
    full(R.string.mode_full),
    custom(R.string.custom_mode_title);

    fun getTitleRes(): Int = titleRes

    fun getActions(): List<DrainSource> = when (this) {
        full -> DrainSource.all().toList()
        custom -> CleanStateStore.getCustomModeItems().map { DrainSource.all()[it] }
    }
}
