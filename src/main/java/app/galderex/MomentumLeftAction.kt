/*
 * Completion callback that slides the left momentum slider over 250 ms to the ball offset minus
 * its second argument; updateMomentumSliders passes its small ppi offset there, matching its
 * direct left move.
 */
package app.galderex

import android.view.animation.DecelerateInterpolator
import app.ui3.translateX

class MomentumLeftAction(val `$this_updateMomentumSliders`: MatchScreen, val `$w`: Float, val `$relativeBallPositionX`: Float) : () -> Unit {
    override fun invoke() {
        this.`$this_updateMomentumSliders`.momentumSliderLeft.run {
            this.translateX(
                this.x,
                0 - `$w` + `$relativeBallPositionX`,
                250,
                null,
                DecelerateInterpolator()
            )
        }
    }
}
