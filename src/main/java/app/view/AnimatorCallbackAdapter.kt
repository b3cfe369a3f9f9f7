/*
 * Adapts an Animator listener to one of two callback styles, chosen by which constructor is used.
 * With an AnimatorCallbacks object (kind 0), start, cancel and end are each forwarded to it; with
 * a plain function (kind 1), only the end is handled.
 */
package app.view

import com.jaldavan.madfut.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class AnimatorCallbackAdapter private constructor(private val kind: Int, private val view: View, private val callback: Any) :
    AnimatorListenerAdapter() {
    constructor(callbacks: AnimatorCallbacks, view: View) : this(0, view, callbacks)
    constructor(view: View, callback: () -> Unit) : this(1, view, callback)

    override fun onAnimationStart(animation: Animator) {
        when {
            kind == 0 -> (callback as AnimatorCallbacks).onStart()
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when {
            kind == 0 -> (callback as AnimatorCallbacks).onCancel()
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when {
            kind == 0 -> (callback as AnimatorCallbacks).onEnd()
            else -> {
                // The tag is set to false before the function runs, so the function already sees
                // it cleared.
                view.setTag(R.id.anim, false)
                @Suppress("UNCHECKED_CAST") (callback as () -> Unit)()
            }
        }
    }
}
