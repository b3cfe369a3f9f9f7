/*
 * Maps caseIndex to one action on target. Most cases cast target to one known activity, view
 * holder or custom view and return the child view found by id. The caller must therefore pass a
 * target whose type matches the index, or the cast throws ClassCastException. Case 4 stores an
 * evolution in AppState and navigates, and case 22 sizes the rating filter's slider and knobs.
 * Indexes without a branch, such as 1, 3, 12 to 14 and 24, fall to the last branch and cast target
 * to PlayerCardDialog.
 */
package app.draft

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FragmentNavigator
import app.models.OpponentRecord
import app.sbc.TeamNames
import app.state.AppState
import app.ui2.CardAdapter
import app.ui2.ClubLeagueAdapter
import app.ui2.ClubLeagueAdapter.ClubLeagueHolder
import app.ui2.CupMenuAdapter
import app.ui2.EvolutionAdapter
import app.ui2.LeagueTableAdapter
import app.ui2.MyClubSeriesAdapter
import app.ui2.ObjectivesAdapter
import app.ui2.PlayerStatsAdapter
import app.ui2.PurchasableAdapter
import app.ui2.RankListAdapter
import app.ui2.SbcGroupAdapter
import app.ui2.SimSeriesAdapter
import app.ui3.ConfirmDialog
import app.ui3.DotdView
import app.ui3.DuosSquadTimerView
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui3.SbcConditionView
import app.ui3.TokenCardView
import app.ui4.BonusDialogView
import app.ui4.PlayerCardDialog
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SearchBar
import com.jaldavan.madfut.customViews.TradingCard

/**
 * Both properties are fixed at construction, so one instance repeats the same action on the same
 * target each time it is invoked.
 */
class DispatchCallbackInternals(val target: Any?, val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        // Here target is the main activity itself rather than a view holder, and the snackbar root
        // layout is returned.
        0 -> (target as MainActivity).findViewById<ConstraintLayout>(R.id.snackbar_root)
        2 -> (target as CupMenuAdapter.CupViewHolder).rootView.findViewById<View>(R.id.cupMenuLabel)
        4 -> {
            val evo = (target as EvolutionAdapter.EvoViewHolder).evolution
            // rewardModel is set before the players check below, so that check reads this
            // evolution. Each standardUpgrades entry must split into at least four integers, or
            // split/toInt throw. For entries "1,2,0,3" and "2,0,1,1", allowedIds becomes [3, 2, 1,
            // 4].
            AppState.rewardModel = evo
            // Totals of each of the four comma-separated upgrade components
            AppState.allowedIds = listOf(
                evo.standardUpgrades.sumOf { it.split(",")[0].toInt() },
                evo.standardUpgrades.sumOf { it.split(",")[1].toInt() },
                evo.standardUpgrades.sumOf { it.split(",")[2].toInt() },
                evo.standardUpgrades.sumOf { it.split(",")[3].toInt() },
            )
            // An evolution with no players opens screen 4 tagged MyCards; one with any player
            // opens screen 6 tagged Evos.
            if (AppState.rewardModel.players.isEmpty()) {
                FragmentNavigator.showFragment(4, "MyCards")
            } else {
                FragmentNavigator.showFragment(6, "Evos")
            }
        }
        5 -> (target as MyClubSeriesAdapter.MyClubSeriesViewHolder).itemView.findViewById<ImageView>(R.id.deleteDivisionIcon)
        6 -> (target as SimSeriesAdapter.SimSeriesViewHolder).itemView.findViewById<TextView>(R.id.seriesName)
        7 -> (target as CardAdapter.CardViewHolder).rootView.findViewById<ImageView>(R.id.checkbox)
        8 -> (target as PlayerStatsAdapter.PlayerStatsViewHolder).itemView.findViewById<ImageView>(R.id.cardImage)
        9 -> (target as ObjectivesAdapter.ObjectiveViewHolder).rootView.findViewById<RewardCover>(R.id.rewardImage)
        // This case accepts any View as target, not one custom class.
        10 -> (target as View).findViewById<TextView>(R.id.title)
        11 -> (target as RankListAdapter.RankViewHolder).itemView.findViewById<ImageView>(R.id.rankAchievedIcon)
        15 -> (target as SbcConditionView).findViewById<ImageView>(R.id.infoTooltip)
        16 -> (target as DotdView).findViewById<ImageView>(R.id.closeIcon)
        17 -> (target as RankProgressView).findViewById<ImageView>(R.id.seasonRewardBg)
        18 -> (target as GaldeRexKnockoutCell).findViewById<ImageView>(R.id.clubImage)
        19 -> (target as GaldeRexMatchSubButton).findViewById<ImageView>(R.id.matchSubButton)
        20 -> (target as FatalPickScreen).findViewById<ImageView>(R.id.cardLogo)
        21 -> (target as FatalTopBar).findViewById<TextView>(R.id.topBarPlayerName)
        // This case reads the background's measured width and height, which are 0 before layout,
        // so it only gives real sizes once the filter is laid out. There is one step per rating
        // from cardLimitBase to 99, and cardLimitBase must stay below 99 or the division by zero
        // throws. With cardLimitBase 49 and width 500, the 51 steps run 0, 10, …, 500, since
        // multiplying comes before the integer division.
        22 -> {
            val filter = target as RatingFilterView
            filter.rangeSlider.layoutParams = filter.rangeSlider.layoutParams.apply {
                // Assigning layoutParams back requests a new layout. With a background 200 px
                // tall, the slider gets 138 px, because 138.4 is truncated.
                height = (filter.rangeBackground.height * 0.692).toInt()
            }
            // Horizontal position of every selectable rating step
            filter.steps = IntRange(0, 99 - AppState.cardLimitBase)
                .map { it * filter.rangeBackground.width / (99 - AppState.cardLimitBase) }
            (filter.rangeKnobLeft.layoutParams as ViewGroup.MarginLayoutParams)
                .leftMargin = filter.getDefaultMargin()
            (filter.rangeKnobRight.layoutParams as ViewGroup.MarginLayoutParams)
                .rightMargin = filter.getDefaultMargin()
            (filter.exactKnob.layoutParams as ViewGroup.MarginLayoutParams)
                .leftMargin = filter.getDefaultMargin()
        }
        23 -> (target as TokenCardView).findViewById<CardSmall>(R.id.cardSmall)
        25 -> (target as ConfirmDialog).findViewById<TextView>(R.id.shareRewardInfoTitle)
        26 -> (target as SearchBar).findViewById<View>(R.id.reloadButton)
        27 -> (target as TradingCard).findViewById<ImageView>(R.id.cardSmallBg)
        28 -> (target as BonusDialogView).findViewById<View>(R.id.champViewLabel)
        else -> (target as PlayerCardDialog).findViewById<View>(R.id.playerImage)
    }
}
