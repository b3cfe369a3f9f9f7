/*
 * Drives the champion-rewards page by type code. Code 0 re-enables navigation and, when the first
 * reward's cardName has player ids, sets the plan type and calls revealTimes. Code 1 looks up a
 * view. Any other code fades in four reward rows one after another and then swaps the first row
 * for its hidden card.
 */
package app.ui2

import android.view.View
import app.draft.AppServices
import app.integrity.MainThreadDelay
import app.state.AppState
import app.state.PackSource
import app.ui3.fadeAlpha

class RewardRevealFunction(val RewardPageView: ChampionRewardsView, val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> RewardPageView.run {
                AppState.navigationEnabled = true
                if (rewards[0].cardName?.hasPlayerIds() == true) {
                    AppState.planType = PackSource.rewardQuery
                    AppServices.packsHelper.revealTimes()
                }
                Unit
            }
            1 -> RewardPageView.findViewById<View>(2131296999)
            else -> RewardPageView.run {
                val duration = 600
                val baseDelay = 300
                repeat(4) { index ->
                    val itemDelay = baseDelay + index * 300
                    rewardAmounts[index].fadeAlpha(duration, itemDelay)
                    rewardNames[index].fadeAlpha(duration, itemDelay)
                    rewardImages[index].fadeAlpha(duration, itemDelay)
                }
                MainThreadDelay.post(1800) {
                    val firstReward = rewards[0]
                    showFirstRewardHiddenCard(true)
                    // The first row is made fully transparent, which leaves only the hidden card
                    // in its place.
                    rewardAmounts[0].alpha = 0f
                    rewardNames[0].alpha = 0f
                    rewardImages[0].alpha = 0f
                    when {
                        // Gift cards and rewards with player ids leave the hidden card unbound;
                        // every other reward is bound into its right side.
                        firstReward.giftCardAmount.isNotEmpty() || firstReward.cardName?.hasPlayerIds() == true -> {}
                        else -> firstRewardHiddenCard.rightReward.bindReward(firstReward, false, true, false)
                    }
                }
                Unit
            }
        }
    }
}
