package app.state

import app.draft.AppServices

/**
 * Layout sizes derived from the root view, each computed once on first use.
 */
object ScreenMetrics {
    /**
     * Equals max(1, 60 / columnCount). For example, 4 columns give 15 rows, and it is fixed after
     * the first read.
     */
    val rowCount: Int by lazy { maxOf(1, maxItems / columnCount) }
    /**
     * At density 2, dp(90) is 180, so a 1080-pixel width gives 6 columns.
     */
    val columnCount: Int by lazy { maxOf(1, viewWidth / dp(90)) }
    private val minItems: Int by lazy { dp(100) }
    val scale: Float by lazy { dp(70).toFloat() / minItems.toFloat() }
    val spacing: Float by lazy { dp(6).toFloat() }
    val isDarkTheme: Boolean by lazy { isCompactMode }
    val padding: Float by lazy { dp(8).toFloat() }
    private val margin: Float by lazy { dp(16).toFloat() }
    /**
     * True while the root view is under one dp tall, for example before layout. isDarkTheme copies
     * this.
     */
    val isCompactMode: Boolean by lazy { ScreenMetrics.viewHeight < dp(1) }
    val maxItems: Int by lazy { 12 * 5 }
    private val offset: Float by lazy { ((rowCount / 2f) * -1) }

    val viewHeight: Int get() = AppServices.current().rootView().height

    // Falls back to the display width while the root view has not been laid out yet.
    val viewWidth: Int get() {
        if (AppServices.current().rootView().width == 0) {
            return AppServices.current().resources.displayMetrics.widthPixels
        }
        return AppServices.current().rootView().width
    }

    /**
     * Truncates toward zero, so dp(6) at density 1.5 gives 9.
     */
    private fun dp(value: Int): Int =
        (value * AppServices.current().resources.displayMetrics.density).toInt()
}
