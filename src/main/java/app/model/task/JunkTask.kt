/*
 * Implements OptimizeTask for junk: the title is the junk_clean string and the mode is
 * OptimizeMode.junk.
 */
package app.model.task

import android.content.Context
import app.model.OptimizeMode
import com.alrolix.mastercleanerpro.R

class JunkTask : OptimizeTask() {
    override fun getTitle(context: Context): String = context.getString(R.string.junk_clean)

    override fun getMode() = OptimizeMode.junk
}
