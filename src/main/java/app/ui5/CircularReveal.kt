package app.ui5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.hypot

/**
 * Takes the view away with a circular reveal of what lies beneath it: the view is clipped to a
 * circle centred on its top edge ([top]) or its bottom edge, which shrinks from the whole view to
 * nothing in [animationSpeed] ms; the view is gone at the end.
 */
fun View.circularReveal(animationSpeed: Long, top: Boolean) {
    if (!isAttachedToWindow) {
        visibility = View.GONE
        return
    }
    val centerX = width / 2
    val centerY = if (top) 0 else height
    val radius = hypot(width.toDouble(), height.toDouble()).toFloat()
    val animator = ViewAnimationUtils.createCircularReveal(this, centerX, centerY, radius, 0f)
    animator.duration = animationSpeed
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            visibility = View.GONE
        }
    })
    animator.start()
}
