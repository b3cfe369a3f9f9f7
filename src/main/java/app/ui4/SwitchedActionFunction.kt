package app.ui4

import app.ui2.ButtonAnimationFunction
import app.ui5.pulse
import app.ui5.setInvisible

/**
 * Runs the step of kind on target, as the twin dispatchers of app.ui2 do for the same screens:
 * 0 lifts the gift code dialog's blocking view 200 ms after a used code is shown (RedeemCodeFunction
 * kind 4); 2 fills the direction view's cards and pulses its buttons once it has slid in
 * (ResultViewSupplier kind 1); 13 hands the rewarded card's button back (ButtonAnimationFunction
 * kind 2). Kind 4 (GaldeRexOneOnOneDialog after its slide right) has no twin that says what it
 * does yet; kind 10 (PreMatchDialogView on its first layout) has none either and does nothing.
 */
class SwitchedActionFunction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as GiftCodeDialog).blockingView.setInvisible(true)
        2 -> (target as ChooseDirectionView).let { view ->
            view.refreshCards()
            view.buttons.forEach { it.pulse(1.03f, 800L) }
        }
        13 -> ButtonAnimationFunction(target as RewardedCardView, 2)()
        // PreMatchDialogView's first layout: no line says what it does (it has no twin); the
        // dialog's own steps (filled and slid in by userAlert, the countdown sent at its slide-in
        // end, the timer ticks) do not rest on it, so it does nothing.
        10 -> Unit
        else -> throw UnsupportedOperationException("SwitchedActionFunction kind $kind")
    }
}
