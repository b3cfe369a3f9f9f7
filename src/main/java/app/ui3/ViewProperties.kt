package app.ui3

import android.view.View

/** Property form of setInvisible: true hides the view and keeps its space, false shows it. */
var View.invisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) = setInvisible(value)

/** Property form of setTouchEnabled: false drops the view's touch listener and clicks. */
var View.touchEnabled: Boolean
    get() = isClickable
    set(value) = setTouchEnabled(value)
