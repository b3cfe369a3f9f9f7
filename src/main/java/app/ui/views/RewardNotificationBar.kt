/*
 * Notification bar showing the first reward of the current dotd and of the daily cup, each with an
 * amount bubble. Both halves follow one rule: a count above 1 shows the bubble with the formatted
 * amount, anything else hides it and clears the label.
 */
package app.ui.views

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

@SuppressLint("ViewConstructor")
class RewardNotificationBar : NotificationBar(AppServices.mainActivity) {

    val dotdRewardCover: RewardCover by lazy { findViewById<RewardCover>(R.id.dotdRewardCover) }
    val dotdAmountBubble by lazy { findViewById<View>(R.id.dotdAmountBubble) }
    val dotdAmountLabel by lazy { findViewById<TextView>(R.id.dotdAmountLabel) }

    val dailyCupRewardCover by lazy { findViewById<RewardCover>(R.id.dailyCupRewardCover) }
    val dailyCupAmountBubble by lazy { findViewById<View>(R.id.dailyCupAmountBubble) }
    val dailyCupAmountLabel by lazy { findViewById<TextView>(R.id.dailyCupAmountLabel) }

    override fun bindContent() {
        // Requires at least one reward; rewards[0] throws on an empty list.
        AppState.currentDotd.rewards[0].let { reward ->
            dotdRewardCover.bindReward(reward)
            // For amount 3 the label gets formatAmount(true, "x") and the bubble shows; for 1 or 0
            // the bubble hides and the text is null.
            val amount = reward.amount.get()
            dotdAmountLabel.text = "X" + amount
            dotdAmountLabel.text = if (amount > 1) {
                reward.formatAmount(true, "x")
            } else null
            dotdAmountBubble.setInvisible(amount <= 1)
        }
        AppServices.draftCupsHelper.dailyCup().rewards[0].let { reward ->
            dailyCupRewardCover.bindReward(reward)
            // This half reads counter rather than amount.
            val amount = reward.counter.get()
            dailyCupAmountBubble.setInvisible(amount <= 1)
            dailyCupAmountLabel.text = if (amount > 1) {
                reward.formatAmount(shortFormat = true, "x")
            } else null
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification_bar_reward, this)
        layoutParams = ConstraintLayout.LayoutParams(-1, (0.2536 * ScreenMetrics.screenWidth()).toInt())
    }
}
