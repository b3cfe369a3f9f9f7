package app.ui4

import app.ui5.pulse
import app.ui5.setInteractive

/**
 * Runs when the draft duos rewards dialog's rewarded button has faded in (ViewInitializer kind 7):
 * the button takes taps again and pulses, as the draft duos screen re-enables its rewarded button
 * (RewardedButtonsFunction).
 */
class RewardedButtonAnimator(private val owner: ZalbeDorRewardsView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else /* 1 */ -> {
            owner.rewardedButton.setInteractive(true)
            owner.rewardedButton.pulse()
            Unit
        }
    }
}

/** The no-thanks button's fade-in end (kind 1 re-enables the button), the same action as NoThanksAction. */
typealias NoThanksButtonFunction = NoThanksAction
