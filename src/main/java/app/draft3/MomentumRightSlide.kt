package app.draft3

import android.view.animation.DecelerateInterpolator
import app.ui5.translateX

/**
 * Slide the right momentum slider to the sum of the given offsets.
 */
internal class MomentumRightSlide(
    val panel: GaldeRexMatchFragment,
    val startOffset: Float,
    val slideOffset: Float,
    val extraOffset: Float,
) : () -> Unit {
    /**
     * The slider moves from its current x to the sum of the offsets over 250 ms, e.g. 100 + 40 +
     * 10 = 150.
     */
    override fun invoke() {
        translateX(panel.momentumSliderRight, panel.momentumSliderRight.x, startOffset + slideOffset + extraOffset, 250,
            interpolator = DecelerateInterpolator())
    }
}
