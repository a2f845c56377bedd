/*
 * Holds a battery level and a time in hours and minutes.
 */
package app.apps

data class BatteryInfo(val level: Int, val hours: Int, val minutes: Int) {

}
