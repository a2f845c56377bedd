package app.apps

import app.model.AppSizeItem

object CleanItemHolder {
    var items: List<AppSizeItem>? = null
}
