/*
 * Completion callback that slides the right momentum slider over 250 ms to the sum of its three
 * offsets; updateMomentumSliders passes w, a small ppi offset and the ball offset, matching its
 * direct right move.
 */
package app.galderex

import android.view.animation.DecelerateInterpolator
import app.ui3.translateX

class MomentumRightAction(val `$this_updateMomentumSliders`: MatchScreen, val `$momentumAreaOffset`: Float, val `$w`: Float, val `$relativeBallPositionX`: Float) : () -> Unit {
    override fun invoke() {
        this.`$this_updateMomentumSliders`.momentumSliderRight.run {
            this.translateX(
                this.x,
                `$momentumAreaOffset` + `$w` + `$relativeBallPositionX`,
                250,
                null,
                DecelerateInterpolator()
            )
        }
    }
}
