/*
 * Applies one defense exchange of a fatal pick, showing defense feedback for both sides and
 * animating the slider from the old score to the new one.
 */
package app.ui3

import app.state.Focus
import app.model.Location
import com.jaldavan.madfut.customViews.FatalPickScreen
import kotlin.jvm.internal.Ref

class FatalPickSlideAction(
    private val sum: Ref.IntRef,
    private val leftDamage: Int,
    private val rightDamage: Int,
    private val screen: FatalPickScreen,
    private val turn: Int
) : Function0<Unit> {

    override fun invoke() {
        val previous = sum.element
        // Left 4 and right 1 move a score of 2 to 5.
        sum.element += leftDamage - rightDamage
        screen.showTypeFeedback(Location.left, Focus.defense, leftDamage)
        screen.showTypeFeedback(Location.right, Focus.defense, rightDamage)
        screen.moveExtraRound(previous, sum.element, turn)
    }
}
