/*
 * Animator listener for the slide animation on a MaskableFrameLayout. It shows the layout on
 * start; on end it either restarts or tears down and calls completion.
 */
package app.ui5

import android.animation.Animator
import com.jaldavan.madfut.customViews.MaskableFrameLayout

class MaskFadeListener(
    val repeat: Boolean,
    val layout: MaskableFrameLayout,
    val startDelay: Number,
    val completion: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
        animation.removeAllListeners()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // cancelSlideAnimation clears this tag, which stops the repeating. startDelay then sets
        // the gap before each rerun.
        if (repeat && layout.getTag(2131298649) != null) {
            animation.startDelay = startDelay.toLong()
            animation.start()
            return
        }
        layout.cancelSlideAnimation()
        completion()
    }

    override fun onAnimationStart(animation: Animator) {
        layout.alpha = 1.0f
    }
}
