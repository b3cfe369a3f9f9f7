package app.draft

import com.jaldavan.madfut.R
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import app.market.FragmentNavigator
import app.state.PlayerSortField
import app.ui2.LeagueAdapter
import app.ui2.ObjectivesGroupAdapter
import app.ui2.SbcCellAdapter
import app.ui3.MatchStatusBar
import app.ui3.RewardBadgeView
import app.ui2.ChoosePlayerDialog
import app.ui4.SettingsDialogView

/**
 * Same dispatch as ViewLookup. Only the kinds app code constructs are here (6, 9, 11, 16, 24, 26);
 * the others stay in DraftScreenActionsInternals, which the build leaves out. Kind 26 is written
 * as the else branch, so any other value runs it too.
 */
class DraftScreenActions(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // The league filter's cell: My cards shows that league's cards only.
        6 -> (target as LeagueAdapter.LeagueHolder).run { AppServices.cardList.sortBy(leagueId, PlayerSortField.league); FragmentNavigator.navigateAnimated(7, null) }
        9 -> (target as ObjectivesGroupAdapter.ObjectivesGroupViewHolder).itemView.findViewById<ProgressBar>(R.id.progressBarDelegate)
        11 -> (target as SbcCellAdapter.SbcCellHolder).view.findViewById<ImageView>(R.id.cellCover)
        16 -> (target as MatchStatusBar).findViewById<ImageView>(R.id.middleImage)
        24 -> (target as RewardBadgeView).findViewById<View>(R.id.amountBubble)
        else /* 26 */ -> (target as SettingsDialogView).findViewById<ImageView>(R.id.signInIcon)
    }
}
