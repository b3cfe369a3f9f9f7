package app.ui2

import com.jaldavan.madfut.R
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.PlayerSortField
import app.ui3.RewardBadgeView
import app.ui4.RewardsDialogView2
import android.view.View
import android.widget.ImageView

/**
 * The kinds app code constructs (1, 5, 10, 24, 28; 28 written as the else);
 * the others stay in ViewActionTaskInternals, which the build leaves out.
 */
class ViewActionTask(
    val target: Any?,
    val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        val i = this.index
        val obj = this.target
        when (i) {
            1 -> return (obj as LeagueTableAdapter.LeagueCellHolder).itemView.findViewById(R.id.background) as ImageView
            // The nation filter's cell: My cards shows that nation's cards only.
            5 -> {
                AppServices.playerFilter().applyFilter((obj as NationAdapter.NationHolder).nationId, PlayerSortField.nation)
                FragmentNavigator.navigateAnimated(7, null)
                return Unit
            }
            10 -> return (obj as SbcGroupAdapter.SbcGroupHolder).view.findViewById(R.id.cellBackground) as ImageView
            24 -> return (obj as RewardBadgeView).findViewById(R.id.badge) as ImageView
            else /* 28 */ -> return (obj as RewardsDialogView2).findViewById<View>(R.id.background)
        }
    }
}
