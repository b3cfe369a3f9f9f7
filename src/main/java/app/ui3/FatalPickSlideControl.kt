/*
 * Applies one control exchange of a fatal pick, showing control feedback for both sides and
 * animating the slider from the old score to the new one.
 */
package app.ui3

import app.state.Focus
import app.model.Location
import com.jaldavan.madfut.customViews.FatalPickScreen
import kotlin.jvm.internal.Ref

class FatalPickSlideControl(
    private val sum: Ref.IntRef,
    private val leftDamage: Int,
    private val rightDamage: Int,
    private val screen: FatalPickScreen,
    private val turn: Int
) : Function0<Unit> {

    override fun invoke() {
        val previous = sum.element
        // Equal damage on both sides leaves the score unchanged, though the slider is still asked
        // to move.
        sum.element += leftDamage - rightDamage
        screen.showTypeFeedback(Location.left, Focus.control, leftDamage)
        screen.showTypeFeedback(Location.right, Focus.control, rightDamage)
        screen.moveExtraRound(previous, sum.element, turn)
    }
}
