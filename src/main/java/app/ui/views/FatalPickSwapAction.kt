package app.ui.views

import com.jaldavan.madfut.customViews.FatalPickScreen
import app.state.Focus
import app.model.Location
import kotlin.jvm.internal.Ref

// Applies an attack change to both sides and animates the counter from its old
// value to the new one.
class FatalPickSwapAction(
    val counter: Ref.IntRef,
    val leftValue: Int,
    val rightValue: Int,
    val screen: FatalPickScreen,
    val extra: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // The old value is kept so the animation can start from it after the counter changes. For
        // example, previous 5, left 8, right 3 gives 10.
        val previous = counter.element
        counter.element = leftValue - rightValue + previous
        screen.setSideValue(Location.left, Focus.attack, leftValue)
        screen.setSideValue(Location.right, Focus.attack, rightValue)
        // Runs after both side values are set.
        screen.animateCounter(previous, counter.element, extra)
        return Unit
    }
}
