/*
 * Notification bar showing the badge and first reward of the first pending draft cup.
 */
package app.ui.views

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

@SuppressLint("ViewConstructor")
class BadgeNotificationBar : NotificationBar(AppServices.mainActivity) {

    /**
     * Lazy because these declarations run before init inflates the layout, when the children do
     * not exist yet.
     */
    val rewardCover: RewardCover by lazy { findViewById<RewardCover>(R.id.rewardCover) }
    val badge: ImageView by lazy { findViewById<ImageView>(R.id.badge) }

    override fun bindContent() {
        // No pending cup leaves the views unchanged; first() on rewards throws if the cup has
        // none.
        val badgeWonRecently = AppServices.draftCupsHelper.pendingCups.firstOrNull() ?: return
        badgeWonRecently.loadBadge(badge)
        rewardCover.bindReward(badgeWonRecently.rewards.first(), withShadow = false)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification_bar_badge, this)
        layoutParams = ConstraintLayout.LayoutParams(-1, (0.2536 * ScreenMetrics.screenWidth()).toInt())
    }
}
