/*
 * Runs the nations step of a team comparison as a plain callable. It counts both nation totals up
 * from zero, shows both flag stacks, then starts a staggered fadeTo on each nation image.
 */
package app.ui4

import android.view.animation.LinearInterpolator
import app.ui5.animateCounter
import app.ui5.fadeTo
import app.ui5.setInvisible

class NationsAnimation(
    val view: TeamComparisonView,
    val leftDelay: Int,
    val rightDelay: Int
) : () -> Unit {
    override fun invoke() {
        view.nationsLeft.animateCounter(0, view.valueNationsLeft, leftDelay, LinearInterpolator())
        view.nationsRight.animateCounter(0, view.valueNationsRight, rightDelay, LinearInterpolator())
        view.nationsStackViewLeft.setInvisible(false)
        view.nationsStackViewRight.setInvisible(false)
        val duration = 400
        val delayStep = 400
        // Only the first numOfNationsImages entries are animated. The offset grows by 400 per
        // index, so image 0 gets 0 and image 2 gets 800.
        for (i in 0 until view.numOfNationsImagesLeft) {
            view.nationsImagesLeft[i].fadeTo(duration, delayStep * i)
        }
        for (i in 0 until view.numOfNationsImagesRight) {
            view.nationsImagesRight[i].fadeTo(duration, delayStep * i)
        }
    }
}
