package app.apps

data class BatteryInfoModel(val level: Int, val hours: Int, val minutes: Int) {

}
