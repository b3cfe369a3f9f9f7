package app.ui5

import android.view.View

/**
 * animateIntValue in the receiver form the views call: animates this view's width from [from] to
 * [to] over [duration] ms, then runs [onEnd].
 */
fun View.animateIntValue(from: Int, to: Number, duration: Number, onEnd: () -> Any? = {}) =
    animateIntValue(this, from, to, duration, onEnd = { onEnd() })
