package app.ui2

import app.ui3.pulseView
import app.ui3.setTouchEnabled

/**
 * Runs one of the reward panel's callbacks, picked by caseIndex.
 * The kinds app code constructs (1; 1 written as the else);
 * the others stay in DoubleRewardsActionInternals, which the build leaves out.
 */
class DoubleRewardsAction(
    val rewardPanel: DoubleRewardView,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? = when(caseIndex){
        else /* 1 */->{
                // With double rewards on offer, the button pulses (scale 1.03, 1000 ms) and both
                // buttons take touches. Otherwise the points animate with 900 and no buttons are
                // enabled here.
                if (rewardPanel.shouldShowDoubleRewards) {
                    pulseView(rewardPanel.doubleRewardsButton, 1.03f, 1000L)
                    rewardPanel.doubleRewardsButton.setTouchEnabled(true)
                    rewardPanel.saveButton.setTouchEnabled(true)
                } else {
                    rewardPanel.showPoints(900)
                }
                Unit
            }
    }
}
