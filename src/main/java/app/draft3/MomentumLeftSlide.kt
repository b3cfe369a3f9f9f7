package app.draft3

import android.view.animation.DecelerateInterpolator
import app.ui5.translateX

/**
 * Slide the left momentum slider to [offset] minus [startX].
 */
internal class MomentumLeftSlide(
    val panel: GaldeRexMatchFragment,
    val startX: Float,
    val offset: Float,
) : () -> Unit {
    /**
     * The target is offset minus startX, e.g. 80 - 30 = 50, reached over 250 ms.
     */
    override fun invoke() {
        translateX(panel.momentumSliderLeft, panel.momentumSliderLeft.x, -startX + offset, 250,
            interpolator = DecelerateInterpolator())
    }
}
