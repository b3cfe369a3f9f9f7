package app.ui4

import app.ui2.ButtonAnimationFunction
import app.ui5.pulse
import app.ui5.setInvisible

/**
 * Runs the step of kind on target, as the twin dispatchers of app.ui2 do for the same screens:
 * 0 lifts the gift code dialog's blocking view 200 ms after a used code is shown (RedeemCodeFunction
 * kind 4); 2 fills the direction view's cards and pulses its buttons once it has slid in
 * (ResultViewSupplier kind 1); 13 hands the rewarded card's button back (ButtonAnimationFunction
 * kind 2). Kinds 4 (GaldeRexOneOnOneDialog after its slide right) and 10 (PreMatchDialogView on
 * its first layout) have no twin that says what they do yet.
 */
class SwitchedActionFunction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as GiftCodeDialog).blockingView.setInvisible(true)
        2 -> (target as ChooseDirectionView).let { view ->
            view.refreshCards()
            view.buttons.forEach { it.pulse(1.03f, 800L) }
        }
        13 -> ButtonAnimationFunction(target as RewardedCardView, 2)()
        else -> throw UnsupportedOperationException("SwitchedActionFunction kind $kind")
    }
}
