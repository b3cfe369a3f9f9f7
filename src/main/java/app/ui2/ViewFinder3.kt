/*
 * Resolves child views, or runs a one-off view action, for a receiver chosen by a selector.
 * ViewFinder3Internals casts ref according to which and returns a single view, a list of views, or
 * Unit for action branches. Branches 14 and 25 return lists in the order of their ID lists, so
 * callers index them by position. Unlisted values such as 2, 9 or 10 fall to the last branch,
 * which expects a PlayerCardDialog and throws ClassCastException for anything else.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.DotdView
import app.ui3.DuosSquadTimerView
import app.ui3.MatchStatusBar
import app.ui3.ObjectivesCardView
import app.ui3.RankProgressView
import app.ui3.RewardsBar
import app.ui3.TutorialHintView
import app.ui4.BonusDialogView
import app.ui4.PlayerCardDialog
import app.ui4.SettingsDialogView
import app.ui5.ResourceUtils
import app.ui5.animateTextColor
import app.ui5.setDisabled
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.customViews.TeamRatingStars
import com.jaldavan.madfut.customViews.TradingCard

class ViewFinder3Internals(
    val ref: Any,
    val which: Int,
) : () -> Any? {
    public override operator fun invoke(): Any? = when(which) {
        0 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<ImageView>(2131298306)
        1 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<ImageView>(2131297755)
        3 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<ImageView>(2131298305)
        4 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(2131297894)
        5 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<ImageView>(2131298301)
        // Action branches disable one button on an upgrade or stepper holder and return Unit
        // rather than a view.
        6 -> {
            (ref as UpgradesAdapter.UpgradeHolder).upgradeButton.setDisabled(true)
            Unit
        }
        7 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(2131298271)
        8 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(2131297760)
        11 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(2131297130)
        12 -> {
            (ref as StepperAdapter.StepperHolder).minusButton.setDisabled(true)
            Unit
        }
        13 -> (ref as ChoosePlayerCell).findViewById<ImageView>(2131296413)
        14 -> {
            val view = ref as DotdView
            // Two labels in ID order; an entry is null if its ID is absent from this view.
            listOf(2131298468, 2131298469).map { view.findViewById<TextView>(it) }
        }
        15 -> (ref as RankProgressView).findViewById<TextView>(2131296528)
        16 -> (ref as GaldeRexKnockoutCell).findViewById<TextView>(2131298581)
        18 -> (ref as TeldeRixDuelScreen).findViewById<ConstraintLayout>(2131298900)
        19 -> (ref as FatalTopBar).findViewById<View>(2131297836)
        20 -> (ref as TutorialHintView).findViewById<TextView>(2131297757)
        22 -> (ref as ObjectivesCardView).findViewById<ImageView>(2131297968)
        24 -> (ref as RatingChemistryBar).findViewById<TeamRatingStars>(2131298402)
        25 -> {
            val view = ref as TeamRatingStars
            // Five star images in ID order, so element 0 comes from the first ID listed.
            listOf(2131298771, 2131298772, 2131298773, 2131298774, 2131298775).map { view.findViewById<ImageView>(it) }
        }
        26 -> (ref as TradingCard).findViewById<ImageView>(2131299142)
        28 -> (ref as BonusDialogView).findViewById<View>(2131298088)
        else -> {
            (ref as PlayerCardDialog).fatalIconLimitLabel.animateTextColor(ResourceUtils.parseColor("#8C8C8C"), 300, 500)
            Unit
        }
    }

}
