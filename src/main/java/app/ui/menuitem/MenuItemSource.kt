package app.ui.menuitem

import app.model.OptimizeMode

interface MenuItemSource {
    val menuMode: OptimizeMode
    val icon: Int
}
