/*
 * Shows the first pending draft cup in a notification bar. refresh loads that cup's badge and
 * binds its first reward to the cover, passing false as the second argument of bindReward.
 */
package app.ui3

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui2.ViewLookupAction3
import app.zalbedor.ViewResolver2
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class TrophyBar : NotificationBar(AppServices.mainActivity) {
    /**
     * Both views are looked up in the layout inflated in init, on their first access.
     */
    val rewardCover: RewardCover by lazy { ViewResolver2(this, 21)() as RewardCover }
    val badge: ImageView by lazy { ViewLookupAction3(this, 18)() as ImageView }

    override fun refresh() {
        // With no cup the bar keeps its previous content, as does the cover of a cup without rewards.
        val cup = AppServices.draftCupsHelper.pendingCups.firstOrNull() ?: return
        cup.loadBadge(badge)
        cup.rewards.firstOrNull()?.let { rewardCover.bindReward(it, false) }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.notification_bar_trophies, this)
        // Width -1 is MATCH_PARENT, and the height is 25.36% of the view width, matching
        // NotificationBar.barHeight.
        layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.viewWidth * 0.2536).toInt())
    }
}
