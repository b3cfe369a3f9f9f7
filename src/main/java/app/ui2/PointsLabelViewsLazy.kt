/*
 * An index-selected supplier for a DoubleRewardView. Indexes 0 and 1, and any index outside 0 to
 * 3, return child views. Index 2 counts the points label from oldPoints up to newPoints over 1500
 * ms with a linear interpolator. Index 3 finishes the puzzle-skip reward step.
 */
package app.ui2

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.AppState
import app.ui3.*

public class PointsLabelViewsLazy(private val owner: DoubleRewardView, private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                return owner.findViewById<View>(2131297223)
            }
            1 -> {
                return owner.findViewById<TextView>(2131298270)
            }
            2 -> {
                owner.pointsLabel.animateNumber(owner.oldPoints,
                        owner.newPoints,
                        1500,
                        LinearInterpolator(),
                        DoubleRewardsAction(owner, 2))
                return Unit
            }
            3 -> {
                // The second argument is the negation of shouldShowInterstitial.
                AppServices.interstitialOverlay.handle(RewardTrigger.puzzlesSkip, !owner.shouldShowInterstitial)
                // The reward flips only while the current puzzle still holds a pending reward. The
                // pulse on the double-rewards button stops either way.
                if (AppState.currentPuzzle.pendingReward != null) {
                    owner.flipReward(true)
                }
                owner.doubleRewardsButton.stopPulse()
                return Unit
            }
            else -> {
                return owner.findViewById<TextView>(2131297022)
            }
        }
    }
}
