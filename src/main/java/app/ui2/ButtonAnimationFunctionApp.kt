package app.ui2

import app.ui4.RewardedCardView
import app.ui3.pulseView
import app.ui3.setTouchEnabled

/**
 * The kinds app code constructs (2; 2 written as the else);
 * the others stay in ButtonAnimationFunctionInternals, which the build leaves out.
 */
class ButtonAnimationFunction(val RewardButtonFragmentView: RewardedCardView, val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            else /* 2 */ -> RewardButtonFragmentView.run {
                // Enable touch and start pulsing the button
                button.setTouchEnabled(true)
                pulseView(button, 1.03f, 1000L)
                Unit
            }
        }
    }
}
