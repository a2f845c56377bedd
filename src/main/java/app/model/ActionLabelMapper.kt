/*
 * Turns a DrainSource into text by resolving its action string resource.
 */
package app.model

import android.content.Context

class ActionLabelMapper(private val context: Context) : ((DrainSource) -> String) {
    override fun invoke(source: DrainSource): String {
        return context.getString(source.action)
    }
}
