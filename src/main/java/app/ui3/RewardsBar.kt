/*
 * Shows the first reward of the current dotd and the first reward of the daily cup in a
 * notification bar. refresh binds each reward to its cover. The amount bubble and label appear
 * only when the counter is above 1, and the label then holds the reward's formatted amount.
 */
package app.ui3

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui.callbacks.ViewActionResolver
import app.ui.callbacks.ViewResolver
import app.ui2.ScreenActionFunction
import app.ui2.ViewBinder2
import app.ui2.ViewFinder3
import app.ui2.ViewLookupAction2
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RewardsBar : NotificationBar(AppServices.mainActivity) {
    /**
     * These views come from the layout inflated in init, so they are first read only after
     * construction.
     */
    val dotdRewardCover: RewardCover by lazy { ViewResolver(this, 21)() as RewardCover }
    val dotdAmountBubble: View by lazy { ViewFinder3(this, 21)() as View }
    val dotdAmountLabel: TextView by lazy { ViewActionResolver(this, 22)() as TextView }
    val dailyCupRewardCover: RewardCover by lazy { ViewBinder2(this, 20)() as RewardCover }
    val dailyCupAmountBubble: View by lazy { ScreenActionFunction(this, 15)() as View }
    val dailyCupAmountLabel: TextView by lazy { ViewLookupAction2(this, 19)() as TextView }

    override fun refresh() {
        // rewards[0] throws if the current dotd has no rewards, and the daily cup read below
        // throws the same way.
        val reward = AppState.currentDotd.rewards[0]
        dotdRewardCover.bindReward(reward)
        val counter = reward.counter
        dotdAmountLabel.text = "X" + counter.value
        // A counter of 3 shows the formatted amount with its bubble; a counter of 1 clears the
        // label and hides the bubble.
        dotdAmountLabel.text = if (counter.value > 1) reward.formatAmount(true, "x") else null
        dotdAmountBubble.setInvisible(counter.value <= 1)
        // The daily cup follows the same counter rule, with the bubble set before the label.
        val dailyCupReward = AppServices.draftCupsHelper.dailyCup().rewards[0]
        dailyCupRewardCover.bindReward(dailyCupReward)
        val dailyCounter = dailyCupReward.counter
        dailyCupAmountBubble.setInvisible(dailyCounter.value <= 1)
        dailyCupAmountLabel.text = if (dailyCounter.value > 1) dailyCupReward.formatAmount(true, "x") else null
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.notification_bar_rewards, this)
        layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.viewWidth * 0.2536).toInt())
    }
}
