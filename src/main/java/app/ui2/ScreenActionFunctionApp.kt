/*
 * Returns a view lookup or runs an action, picked by kind, on a target whose type that kind
 * requires. Kinds 7, 9 and 15 each find one view under a cell holder or the rewards bar. Kind 21
 * gives the settings dialog's views that pass LinearLayoutFilter. Any other kind settles the
 * one-on-one result from the two players' ratings and fades in the matching winner or loser image.
 */
package app.ui2

import com.jaldavan.madfut.R
import android.view.View
import android.widget.TextView
import kotlin.sequences.filter
import app.ui3.RewardsBar
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.LinearLayoutFilter
import app.ui4.SettingsDialogView
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import view.traversal.ViewChildrenSequence
import com.jaldavan.madfut.customViews.RewardCover

// Shared callback: kind selects the view lookup or action to run on target.
/**
 * The kinds app code constructs (7, 9, 15, 21 and the else, 29);
 * the others stay in ScreenActionFunctionInternals, which the build leaves out.
 */
class ScreenActionFunction(
    val target: Any,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        val b = target
        return when (kind) {
            7 -> (b as SbcCellAdapter.SbcCellHolder)
                .view.findViewById<TextView>(R.id.subtitleLabel)
            9 -> (b as PurchasableAdapter.PurchasableHolder)
                .rootView.findViewById<RewardCover>(R.id.rewardCover_08ae)
            15 -> (b as RewardsBar)
                .findViewById<View>(R.id.dailyCupAmountBubble)
            21 -> {
                val dialog = (b as SettingsDialogView).dialog
                // Sequence.filter is lazy, so LinearLayoutFilter only runs as the caller iterates
                // the result.
                ViewChildrenSequence(dialog).filter(LinearLayoutFilter())
            }
            else -> {
                val dialog = b as GaldeRexOneOnOneDialog
                // A tie counts as won: active is false only when the left rating is strictly
                // lower, so 85 against 85 gives true.
                dialog.event.detail!!.active = !(dialog.playerLeft!!.rating() < dialog.playerRight!!.rating())
                val isWon = dialog.event.detail!!.active
                val winnerViewRes = if (isWon) "draft_cup_dialog_one_on_one_winner" else "draft_cup_dialog_one_on_one_loser"
                dialog.winnerLoser.setImageOrResource(ResourceUtils.getDrawableId(winnerViewRes))
                app.ui3.fadeAlpha(dialog.winnerLoser, 500, null, null, 0.0f, true, false, null, 110)
                Unit
            }
        }
    }
}
