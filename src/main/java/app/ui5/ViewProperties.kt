package app.ui5

import android.view.View
import app.market.SwipeListener
import com.jaldavan.madfut.R

/**
 * Property forms of setGone/setScale for callers that write view.gone = true or view.scale = 0.8f.
 */
var View.gone: Boolean
    get() = visibility == View.GONE
    set(value) = setGone(value)

var View.scale: Float
    get() = scaleX
    set(value) {
        scaleX = value
        scaleY = value
    }

/** Whether the view takes touches (setInteractive). */
var View.interactive: Boolean
    get() = isInteractive
    set(value) = setInteractive(value)

/** The tap action set through setClickAction; the getter gives the last one set. */
var View.clickAction: () -> Any?
    @Suppress("UNCHECKED_CAST")
    get() = (getTag(R.id.views_click_action) as? () -> Any?) ?: {}
    set(value) {
        setTag(R.id.views_click_action, value)
        setClickAction { value() }
    }

/** The tap action that receives the view, set through setClickActionWithView. */
var View.clickActionWithView: (View) -> Any?
    @Suppress("UNCHECKED_CAST")
    get() = (getTag(R.id.views_click_action_with_view) as? (View) -> Any?) ?: {}
    set(value) {
        setTag(R.id.views_click_action_with_view, value)
        setClickActionWithView { value(it) }
    }

/** The swipe handler set through setSwipeListener. */
var View.swipeListener: (SwipeListener.SwipeDirection) -> Any?
    @Suppress("UNCHECKED_CAST")
    get() = (getTag(R.id.views_swipe_listener) as? (SwipeListener.SwipeDirection) -> Any?) ?: {}
    set(value) {
        setTag(R.id.views_swipe_listener, value)
        setSwipeListener { value(it) }
    }

/** The swipe-down action set through setSwipeDownAction. */
var View.swipeDownAction: () -> Any?
    @Suppress("UNCHECKED_CAST")
    get() = (getTag(R.id.views_swipe_down_action) as? () -> Any?) ?: {}
    set(value) {
        setTag(R.id.views_swipe_down_action, value)
        setSwipeDownAction { value() }
    }

/** Places the view so that its vertical centre is at y (the function form of centerY). */
fun View.setCenterY(y: Number) {
    centerY = y.toFloat()
}

/** The drawable id of this resource name ("trading_vc_thumbs_up".drawableId); 0 when there is none. */
val String.drawableId: Int get() = app.ui5.getDrawableId(this)

/** parseColorOrDefault in the extension form ("#C2A802".parseColorOrDefault()). */
fun String.parseColorOrDefault(): Int = app.ui5.parseColorOrDefault(this)
