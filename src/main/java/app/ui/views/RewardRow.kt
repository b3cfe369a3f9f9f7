/*
 * Inflates a reward row whose height follows the screen width and, on each bindContent, shows one
 * reward from the SBC groups in a RewardCover.
 */
package app.ui.views

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.backup2.RankComparator
import app.state.ScreenMetrics
import app.ui.LazyActionCallable
import com.jaldavan.madfut.customViews.RewardCover

class RewardRow : NotificationBar(AppServices.getMainActivity()) {
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.reward_row, this)
        // -1 is MATCH_PARENT; height is 25.36% of the screen width.
        setLayoutParams(ConstraintLayout.LayoutParams(-1, (ScreenMetrics.width() * 0.2536).toInt()))
    }

    /**
     * Resolved on first access, which happens at the first bindContent call.
     */
    val rewardCover: RewardCover by lazy(LazyActionCallable(this, 27) as () -> RewardCover)

    override fun bindContent(): Unit {
        val cover = rewardCover
        val groups = AppServices.getSbcHelper().sbcGroups
        // Show the first reward of the top-ranked group
        val sorted = groups.sortedWith(RankComparator(2))
        // first() throws NoSuchElementException when there are no groups, and the same holds for a
        // chosen group with no rewards.
        val first = sorted.first()
        cover.bindReward(
            first.rewards.first(),
            false
        )
    }
}
