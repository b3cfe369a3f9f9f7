package app.ui.views

import com.jaldavan.madfut.customViews.FatalPickScreen
import kotlin.jvm.internal.Ref
import app.state.Focus
import app.model.Location

/**
 * Adds the difference between the left and right values to [total]
 * and shows the new values on [screen].
 */
class ChooseDialogCardAction(
    val total: Ref.IntRef,
    val leftCount: Int,
    val rightCount: Int,
    val screen: FatalPickScreen,
    val value: Int
) : Function0<Unit> {
    override fun invoke() {
        val previous = total.element
        // Accumulates on every invoke. For example, total 10 with left 7 and right 3 becomes 14.
        total.element = leftCount - rightCount + previous
        screen.setSideValue(Location.left, Focus.defense, leftCount)
        screen.setSideValue(Location.right, Focus.defense, rightCount)
        // Passes both the old and the new total.
        screen.updateTotal(previous, total.element, value)
    }
}
