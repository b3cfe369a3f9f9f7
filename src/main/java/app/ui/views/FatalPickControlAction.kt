/*
 * Applies a control-stat change to both sides of screen and animates the shared counter. The
 * counter grows by leftValue − rightValue: a counter of 10 with left 8 and right 3 becomes 15, and
 * animateCounter receives 10, 15 and extra.
 */
package app.ui.views

import com.jaldavan.madfut.customViews.FatalPickScreen
import app.state.Focus
import app.model.Location
import kotlin.jvm.internal.Ref

// Same as FatalPickSwapAction, but for the control stat.
class FatalPickControlAction(
    val counter: Ref.IntRef,
    val leftValue: Int,
    val rightValue: Int,
    val screen: FatalPickScreen,
    val extra: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        val previous = counter.element
        counter.element = leftValue - rightValue + previous
        screen.setSideValue(Location.left, Focus.control, leftValue)
        screen.setSideValue(Location.right, Focus.control, rightValue)
        screen.animateCounter(previous, counter.element, extra)
        return Unit
    }
}
