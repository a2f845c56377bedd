/*
 * Holds one process-wide, nullable list of app size items.
 */
package app.apps

import app.model.AppSizeItem

object CleanItemHolder {
    @JvmField
    var items: List<AppSizeItem>? = null
}
