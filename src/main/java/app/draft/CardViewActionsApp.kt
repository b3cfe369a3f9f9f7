package app.draft

import com.jaldavan.madfut.R
import android.widget.ImageView
import android.widget.TextView
import app.ui2.ObjectivesGroupAdapter
import app.ui2.SbcCellAdapter
import app.ui3.MatchStatusBar
import app.ui3.RewardBadgeView
import com.jaldavan.madfut.customViews.LevelBarView

/**
 * Same dispatch as ViewLookup. Only the kinds app code constructs are here (8, 10, 17, 26); the
 * others stay in CardViewActionsInternals, which the build leaves out. Kind 26 is written as the
 * else branch, so any other value runs it too.
 */
class CardViewActions(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        8 -> (target as ObjectivesGroupAdapter.ObjectivesGroupViewHolder).itemView.findViewById<ImageView>(R.id.claimRewardsDelegate)
        10 -> (target as SbcCellAdapter.SbcCellHolder).view.findViewById<ImageView>(R.id.badgeCover)
        17 -> (target as MatchStatusBar).findViewById<ImageView>(R.id.middleAiImage)
        else /* 26 */ -> (target as RewardBadgeView).findViewById<TextView>(R.id.amountLabel)
    }
}
