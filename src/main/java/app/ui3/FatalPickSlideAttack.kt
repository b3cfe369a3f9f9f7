/*
 * Applies one attack exchange of a fatal pick, showing attack feedback for both sides and
 * animating the slider from the old score to the new one.
 */
package app.ui3

import app.state.Focus
import app.model.Location
import com.jaldavan.madfut.customViews.FatalPickScreen
import kotlin.jvm.internal.Ref

class FatalPickSlideAttack(
    private val sum: Ref.IntRef,
    private val leftDamage: Int,
    private val rightDamage: Int,
    private val screen: FatalPickScreen,
    private val turn: Int
) : Function0<Unit> {

    override fun invoke() {
        val previous = sum.element
        // Left 2 and right 6 move a score of 1 to -3.
        sum.element += leftDamage - rightDamage
        screen.showTypeFeedback(Location.left, Focus.attack, leftDamage)
        screen.showTypeFeedback(Location.right, Focus.attack, rightDamage)
        screen.moveExtraRound(previous, sum.element, turn)
    }
}
