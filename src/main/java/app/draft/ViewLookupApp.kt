package app.draft

import com.jaldavan.madfut.R
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.market.FlipAnimation
import app.ui2.PlayerCardAdapter2
import app.ui2.SbcCellAdapter
import app.ui3.MatchStatusBar
import app.ui3.RewardBadgeView
import app.ui4.BonusDialogView
import app.ui4.SettingsDialogView
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RewardCover

/**
 * Runs one lookup or action on target, chosen by kind. Only the kinds app code constructs are here
 * (1, 9, 16, 24, 27, 28); the others stay in ViewLookupInternals, which the build leaves out. Kind
 * 28 is written as the else branch, so any other value runs it too.
 */
class ViewLookup(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> (target as PlayerCardAdapter2.PlayerCardHolder).view.findViewById<CardSmall>(R.id.rewardAmount)
        9 -> (target as SbcCellAdapter.SbcCellHolder).view.findViewById<ImageView>(R.id.completedBubble)
        16 -> (target as MatchStatusBar).findViewById<TextView>(R.id.readyRight)
        24 -> (target as RewardBadgeView).findViewById<RewardCover>(R.id.rewardCover_08ae)
        // Snaps a flip to its end state, with the destination view fully visible and the source
        // fully transparent. A null view is skipped by the safe call.
        27 -> (target as FlipAnimation).run { toView?.alpha = 1f; fromView?.alpha = 0f }
        else /* 28 */ -> (target as SettingsDialogView).findViewById<ViewGroup>(R.id.dialog_032c)
    }
}
