package app.ui5

import com.jaldavan.madfut.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * On Animator end, sets the view's R.id.animating tag back to false, then runs callback; scaleFade
 * relies on this.
 */
class TagResetAnimatorListener(
    private val view: View,
    private val callback: () -> Unit
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.setTag(R.id.animating, false)
        callback()
    }
}
