/*
 * Gives RewardsView2 a Function0 chosen by kind. Kind 0 returns the reward-amount OutlineTextView.
 * Kind 1 re-enables the continue button and returns Unit. Any other kind looks up rewardAmount1 to
 * rewardAmount3 by name and returns those three TextViews in that order.
 */
package app.ui2

import android.widget.TextView
import app.ui5.getViewId
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.OutlineTextView

class RewardViews(@JvmField val owner: RewardsView2, @JvmField val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return owner.findViewById<OutlineTextView>(R.id.rewardsView2RewardAmount)
            }
            1 -> {
                owner.continueButton.setTouchEnabled(true)
                return Unit
            }
            else -> {
                val rewardAmountId = (1..3).map { n -> getViewId("rewardAmount$n") }
                return rewardAmountId.map { owner.findViewById<TextView>(it) }
            }
        }
    }
}
