package app.draft

import android.widget.ImageView
import android.widget.TextView
import app.market.FragmentNavigator
import app.state.AppState
import app.ui2.LeagueTableAdapter
import app.ui2.SbcGroupAdapter
import app.ui3.LineupView
import app.ui3.PackCardLayout
import app.ui4.RewardsDialogView2
import app.ui5.ResourceUtils
import com.jaldavan.madfut.R

/**
 * Runs one lookup or action on target, chosen by kind: 2, 14, 18 and 29 look up views, 11 opens a
 * tapped SBC group's list.
 */
class ViewLookup2(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // The list keeps the order of the names.
        2 -> (target as LeagueTableAdapter.LeagueCellHolder).let {
            listOf("rewardLabel0", "rewardLabel1", "rewardLabel2", "rewardLabel3")
                .map { n -> it.itemView.findViewById<TextView>(ResourceUtils.getViewId(n)) }
        }
        11 -> {
            AppState.pageController = (target as SbcGroupAdapter.SbcGroupHolder).sbcGroup!!
            FragmentNavigator.showFragment(6, "SBCList")
        }
        14 -> (target as PackCardLayout).findViewById<ImageView>(R.id.percent)
        18 -> (target as LineupView).findViewById<ImageView>(R.id.chatButton)
        else /* 29 */ -> (target as RewardsDialogView2).findViewById<TextView>(R.id.objectivesLabel)
    }
}
