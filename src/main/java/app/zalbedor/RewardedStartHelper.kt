package app.zalbedor

import app.draft.AppServices

/**
 * Runs 300 ms after the Draft Duos rewarded ad has started (kind 1): the match status bar shows
 * the right side again and the screen's rewarded area slides away.
 */
class RewardedStartHelper(private val owner: ZalbeDorFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        AppServices.getMatchScreen().setRightActive()
        owner.showRewardedArea()
    }
}
