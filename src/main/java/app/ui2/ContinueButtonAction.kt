/*
 * Drives the rewards continue button. Step 0 fades the button over 600 ms and then runs
 * RewardCoverSetup step 1, while the default branch closes the whole view and then runs
 * RewardCardLookup.
 */
package app.ui2

import android.view.View
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.setTouchEnabled

class ContinueButtonAction(private val rewards: RewardsView, private val step: Int) : () -> Any? {
    override fun invoke(): Any? = when (step) {
        0 -> { fadeAlpha(rewards.continueButton, duration = 600, next = RewardCoverSetup(rewards, 1)); Unit }
        1 -> rewards.findViewById<View>(2131296921)
        else -> {
            // Touch is turned off first, so further taps on the button do nothing during the 300
            // ms fade.
            rewards.continueButton.setTouchEnabled(false)
            fadeAlphaTo(rewards, duration = 300, next = RewardCardLookup(rewards, 0))
            Unit
        }
    }
}
