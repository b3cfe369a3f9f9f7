package app.ui2

import android.view.View
import app.ui3.fadeAlpha
import app.ui5.fadeOut
import app.ui3.setTouchEnabled

/**
 * Callbacks for RewardsView2 selected by kind. Kind 0 fades in the three reward rows, and kind 1
 * returns a child view by id. Any other kind disables the continue button, then fades the whole
 * view out with RewardResetAction(0) as the finish callback.
 */
class RewardEntryAction(
    val arg: RewardsView2,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                var i = 0
                val j = 3
                // Delays are i * 300 + 300 ms, so the rows start at 300, 600 and 900 ms. Each
                // row's amount, name, image and shadow fade together.
                while (i < j) {
                    this.arg.rewardAmounts[i].fadeAlpha(
                        600,
                        startDelayMs = i * 300 + 300
                    )
                    this.arg.rewardNames[i].fadeAlpha(600, startDelayMs = i * 300 + 300)
                    this.arg.rewardImages[i].fadeAlpha(600, startDelayMs = i * 300 + 300)
                    this.arg.rewardShadows[i].fadeAlpha(600, startDelayMs = i * 300 + 300)
                    ++i
                }
                Unit
            }

            1 -> this.arg.findViewById<View>(2131296921)

            else -> {
                // Touch is disabled before the 300 ms fade-out starts, so the continue button
                // cannot be pressed again while the view leaves.
                this.arg.continueButton.setTouchEnabled(false)
                this.arg.fadeOut(300, onFinish = RewardResetAction(this.arg, 0))
                Unit
            }
        }
}
