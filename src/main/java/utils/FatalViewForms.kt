package utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import app.ui5.headerView
import app.ui5.refreshMenuProvider

/** Fades the view down to [minAlpha] and back over [duration] ms, once or (repeat) until cancelled; onEnd runs when it ends. */
fun View.blink(duration: Number, minAlpha: Float = 0f, repeat: Boolean = false, onEnd: () -> Unit = {}) {
    ObjectAnimator.ofFloat(this, View.ALPHA, 1f, minAlpha, 1f).apply {
        this.duration = duration.toLong()
        repeatCount = if (repeat) ValueAnimator.INFINITE else 0
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = onEnd()
        })
        start()
    }
}

/** Hands every touch on the view to [handler]; its result says whether the touch was taken. */
@SuppressLint("ClickableViewAccessibility")
fun View.setTouchHandler(handler: (MotionEvent) -> Boolean) = setOnTouchListener { _, event -> handler(event) }

/** Same as setTouchHandler, for an area whose touches feed a gesture detector. */
fun View.setTouchInterceptor(handler: (MotionEvent) -> Boolean) = setTouchHandler(handler)

/** The activity's title bar above this screen. */
fun Fragment.topBar(): View = headerView()

/** Registers this screen's menu again so the title bar shows its options. */
fun Fragment.updateTopBar() = refreshMenuProvider()
