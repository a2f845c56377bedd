/*
 * Wraps a DrainSource with a mutable selected flag for list display.
 */
package app.model

data class BatteryItemWrapper(val item: DrainSource, var selected: Boolean) {}
