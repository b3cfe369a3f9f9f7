package app.state

/** The device's form: the shape checks ScreenMetrics makes. */
object DeviceInfo {
    fun isTablet(): Boolean = ScreenMetrics.isTablet
    val isWideScreen: Boolean get() = ScreenMetrics.isWideScreen
}
