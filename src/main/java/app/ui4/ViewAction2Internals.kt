/*
 * Runs a deferred action on a view chosen by an integer code. Only code 24 does any work, and
 * every path returns Unit.
 */
package app.ui4

import android.view.View
import app.draft.AppServices
import app.state.AppState
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.setInteractive

/**
 * The kind of ViewAction2 that no caller constructs (moved out of it as the Round 4 recipe says);
 * left out of the build.
 */
class ViewAction2Internals(
    private val view: View,
    private val action: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (action) {
            // Code 24 closes the score bar's choice. Both buttons stop taking taps and fade out
            // over 300 ms, the pulse stops, and the bar goes back to step 0.
            24 -> {
                val duosLtmScoreBar = view as DuosLtmScoreBar
                duosLtmScoreBar.doubleRewardsButton.setInteractive(false)
                duosLtmScoreBar.saveButton.setInteractive(false)
                duosLtmScoreBar.doubleRewardsButton.clearPulse()
                duosLtmScoreBar.doubleRewardsButton.fadeAlpha(300)
                duosLtmScoreBar.saveButton.fadeAlpha(300)
                duosLtmScoreBar.setStep(0)
                AppState.current().pendingAction = null
                // The pending flag is set only when double rewards were offered and a rewarded ad
                // is ready now. Otherwise the flag keeps whatever value it already had.
                if (duosLtmScoreBar.doubleRewardsOffered && AppServices.ads().isRewardedReady()) {
                    duosLtmScoreBar.doubleRewardsPending = true
                }
                Unit
            }
            else -> Unit
        }
    }
}
