/*
 * Backs RewardsView's reveal by index. Index 0 fades in the main reward, then posts the other
 * rewards at 600 ms and the continue button at 2100 ms. Index 1 lets the continue button take
 * taps, and any other index returns the three reward covers.
 */
package app.ui2

import app.draft.AppServices
import app.util.postDelayedOnMain
import app.ui3.fadeAlpha
import app.ui3.setTouchEnabled
import app.ui3.toIdRes
import com.jaldavan.madfut.customViews.RewardCover

class RewardCoverSetup(val owner: RewardsView, val index: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                val mainReward = owner.mainReward
                mainReward.fadeAlpha(
                    600,
                    300,
                    onAnimationEnd = RewardNameLookup(owner, 0)
                )

                600.postDelayedOnMain(RewardsRevealAction(owner, 0))
                2100.postDelayedOnMain(ContinueButtonAction(owner, 0))

                // The badges update runs at once; it does not wait for the posted steps.
                AppServices.getSpecialBadgesHelper().update()
            }

            1 -> {
                with(owner.continueButton) {
                    setTouchEnabled(true)
                }
            }

            else -> {
                // Builds the names rewardImage1 to rewardImage3 and resolves each to its
                // RewardCover by id name.
                return List(3) { StringBuilder("rewardImage").append(it + 1).toString() }
                    .map { owner.findViewById<RewardCover>(it.toIdRes()) }
            }
        }
        return Unit
    }
}
