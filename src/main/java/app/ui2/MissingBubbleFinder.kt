package app.ui2

import app.draft.AppServices
import app.ui3.MatchStatusBar

/**
 * Runs 300 ms after the status bar's rewarded ad has started: the right side shows the player's
 * info again and the duos screen's rewarded area slides away.
 */
class MissingBubbleFinder(private val target: MatchStatusBar, private val kind: Int) : () -> Unit {
    override fun invoke() {
        target.setRightActive()
        AppServices.getRewardedState().showRewardedArea()
    }
}
