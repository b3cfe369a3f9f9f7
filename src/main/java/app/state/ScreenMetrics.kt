package app.state

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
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
    val minItems: Int by lazy { dp(100) }
    @JvmStatic
    val scale: Float by lazy { dp(70).toFloat() / minItems.toFloat() }
    val spacing: Float by lazy { dp(6).toFloat() }
    val isDarkTheme: Boolean by lazy { isCompactMode }
    @JvmStatic
    val padding: Float by lazy { dp(8).toFloat() }
    private val margin: Float by lazy { dp(16).toFloat() }
    /**
     * True while the root view is under one dp tall, for example before layout. isDarkTheme copies
     * this.
     */
    val isCompactMode: Boolean by lazy { ScreenMetrics.viewHeight < dp(1) }
    val maxItems: Int by lazy { 12 * 5 }
    private val offset: Float by lazy { ((rowCount / 2f) * -1) }

    val viewHeight: Int get() = AppServices.mainActivity.rootView.height

    // Falls back to the display width while the root view has not been laid out yet.
    @JvmStatic
    val viewWidth: Int get() {
        if (AppServices.mainActivity.rootView.width == 0) {
            return AppServices.mainActivity.resources.displayMetrics.widthPixels
        }
        return AppServices.mainActivity.rootView.width
    }

    /**
     * Truncates toward zero, so dp(6) at density 1.5 gives 9.
     */
    private fun dp(value: Int): Int =
        (value * AppServices.mainActivity.resources.displayMetrics.density).toInt()

    // ---- the names and forms other callers use for the sizes above ----

    val screenWidth: Int get() = viewWidth
    val screenHeight: Int get() = viewHeight
    val width: Int get() = viewWidth
    val height: Int get() = viewHeight

    fun screenWidth(): Int = viewWidth
    fun screenHeight(): Int = viewHeight
    fun width(): Int = viewWidth
    fun height(): Int = viewHeight

    // Kotlin callers write the getter; the JVM names differ so they don't clash with it.
    @JvmName("viewWidthOf") fun getViewWidth(): Int = viewWidth
    @JvmName("viewHeightOf") fun getViewHeight(): Int = viewHeight
    @JvmName("screenWidthOf") fun getScreenWidth(): Int = viewWidth
    @JvmName("screenHeightOf") fun getScreenHeight(): Int = viewHeight
    @JvmName("widthOf") fun getWidth(): Int = viewWidth
    @JvmName("heightOf") fun getHeight(): Int = viewHeight
    @JvmName("scaleOf") fun getScale(): Float = scale
    @JvmName("rowCountOf") fun getRowCount(): Int = rowCount
    @JvmName("columnCountOf") fun getColumnCount(): Int = columnCount
    @JvmName("paddingOf") fun getPadding(): Float = padding
    @JvmName("spacingOf") fun getSpacing(): Float = spacing
    @JvmName("maxItemsOf") fun getMaxItems(): Int = maxItems

    // ---- screen shape ----

    /** Height over width of the app's area (the display's until the root view is laid out). */
    val aspectRatio: Float get() {
        val metrics = AppServices.mainActivity.resources.displayMetrics
        val h = if (viewHeight == 0) metrics.heightPixels else viewHeight
        return h.toFloat() / viewWidth.toFloat()
    }
    @JvmName("aspectRatioOf") fun aspectRatio(): Float = aspectRatio
    /** The 16:9 shape the layouts are drawn for. */
    fun baseAspectRatio(): Float = 16f / 9f
    /** A device whose smaller side is at least 600 dp. */
    val isTablet: Boolean get() = AppServices.mainActivity.resources.configuration.smallestScreenWidthDp >= 600
    @JvmName("isTabletOf") fun isTablet(): Boolean = isTablet
    /** A screen less tall for its width than 1.65, the shape below which cards are scaled up. */
    val isWideScreen: Boolean get() = aspectRatio < 1.65f
    @JvmName("isWideScreenOf") fun isWideScreen(): Boolean = isWideScreen

    // ---- system bars ----

    /** The system bars' and the display cutout's insets on the root view; none before it is attached. */
    private val insets: Insets get() =
        ViewCompat.getRootWindowInsets(AppServices.mainActivity.rootView)
            ?.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
            ?: Insets.NONE
    val bottomInset: Int get() = insets.bottom
    val topInset: Int get() = insets.top
    val statusBarHeight: Int get() = topInset
    @JvmName("bottomInsetOf") fun bottomInset(): Int = bottomInset
    @JvmName("topInsetOf") fun topInset(): Int = topInset
    @JvmName("statusBarHeightOf") fun statusBarHeight(): Int = topInset
    @JvmName("bottomInsetValue") fun getBottomInset(): Int = bottomInset
    fun getSafeAreaBottomInset(): Int = bottomInset
    fun safeTop(): Int = topInset
    fun navBarHeight(): Int = bottomInset
    fun navigationBarHeight(): Int = bottomInset
    fun insetHeight(): Int = bottomInset
    fun systemBarHeight(): Int = topInset + bottomInset

    /** A card grid's columns by default: as many as fit (see columnCount). */
    fun defaultSpanCount(): Int = columnCount

    /** Three spacings (dp(18)), the gap a banner keeps from the screen's edge. */
    val spacing3x: Float get() = spacing * 3
}
