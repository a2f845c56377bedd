/*
 * Base task: subclasses supply a title and a mode, and completed is a mutable flag.
 */
package app.model.task

import android.content.Context
import app.model.OptimizeMode

abstract class OptimizeTask {
    var completed = false
    abstract fun getTitle(context: Context): String

    abstract fun getMode(): OptimizeMode
}
