/*
 * Contract for menu entries that give an optimize mode and an icon resource.
 */
package app.ui.menuitem

import app.model.OptimizeMode

interface MenuItemSource {
    fun getMenuMode(): OptimizeMode
    fun getIcon(): Int
}
