package app.model

import android.content.Context

/**
 * Usable as a plain function from a drain source to its label text.
 */
class ActionLabelMapper(private val context: Context) : ((DrainSource) -> String) {
    override fun invoke(p1: DrainSource): String {
        return context.getString(p1.action)
    }
}
