/*
 * Slide animation support for a MaskableFrameLayout whose first child is an ImageView. The running
 * animator is kept under a view tag: startSlideAnimation sets it, MaskFadeListener keeps repeating
 * while it is set, and cancelSlideAnimation clears it and hides the layout.
 */
@file:JvmName("MaskFrameLayoutKt")

package app.ui5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.jaldavan.madfut.customViews.MaskableFrameLayout

val MaskableFrameLayout.maskedImageView: ImageView
    get() = getChildAt(0) as ImageView

fun MaskableFrameLayout.setMaskSafe(drawable: Drawable?) {
    try {
        setMask(drawable)
    } catch (e: Error) {
        // An Error from setMask leaves the mask unchanged and only requests garbage collection.
        System.gc()
    }
}

fun MaskableFrameLayout.cancelSlideAnimation() {
    (getTag(2131298649) as? ObjectAnimator)?.cancel()
    (getTag(2131298649) as? AnimatorSet)?.cancel()
    setTag(2131298649, null)
    alpha = 0.0f
}

fun MaskableFrameLayout.startSlideAnimation(
    duration: Number,
    repeat: Boolean,
    completion: () -> Unit = {}
) {
    val startDelay: Number = 0
    // delay before each repetition
    val endDelay: Number = 1600
    // A set tag means an animation is already running, so the call is ignored.
    if (getTag(2131298649) != null) {
        return
    }
    // The child moves from just off the left edge to the layout's right edge.
    val animator = ObjectAnimator.ofFloat(
        this.maskedImageView,
        "x",
        -this.maskedImageView.width.toFloat(),
        this.width.toFloat()
    )
    animator.duration = duration.toLong()
    animator.startDelay = startDelay.toLong()
    animator.interpolator = DecelerateInterpolator()
    animator.addListener(MaskFadeListener(repeat, this, endDelay, completion))
    animator.start()
    setTag(2131298649, animator)
}
