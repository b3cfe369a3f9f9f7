package app.ui

import android.animation.ValueAnimator
import android.view.View

/** Animates the view's layout height from [from] to [to] pixels over [duration] ms. */
fun View.animateHeight(from: Int, to: Int, duration: Number) {
    val animator = ValueAnimator.ofInt(from, to)
    animator.duration = duration.toLong()
    animator.addUpdateListener {
        layoutParams.height = it.animatedValue as Int
        requestLayout()
    }
    animator.start()
}
