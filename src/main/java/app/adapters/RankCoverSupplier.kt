/*
 * Supplies a view or an action for a RankAdapter.RankViewHolder, chosen by index. Index 0 returns
 * the rank ImageView and index 1 returns the three RewardCover views, looked up by id name. Any
 * other index shows the bound rank's rewards in the shared RewardsDialog.
 */
package app.adapters

import android.widget.ImageView
import app.ui2.RewardsDialog
import app.ui5.getViewId
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RankCoverSupplier(private val holder: RankAdapter.RankViewHolder, private val index: Int) : () -> Any {
    override fun invoke(): Any =
        when (index) {
            0 -> holder.itemView.findViewById<ImageView>(R.id.rankIv)
            1 -> listOf("rewardCover1", "rewardCover2", "rewardCover3").map { getViewId(it).let { id -> holder.itemView.findViewById<RewardCover>(id) } }
            else -> {
                (app.draft.AppServices.rewardsDialogLazy.value as RewardsDialog).showRewards(holder.rank.rewards)
                Unit
            }
        }
}
