/*
 * Dispatches an integer kind to one action on a target given as Any, following the same pattern as
 * the other dispatch classes in this package. Most kinds cast the target and return a child view
 * found by a fixed resource ID. Kind 6 and the else branch do work instead: kind 6 sorts the card
 * list by a league and navigates, and else fills and flips a ChoosePlayerDialog. Kinds with no
 * branch, such as 9, 11, 16, 24 or 26, fall into else and so need a ChoosePlayerDialog target.
 */
package app.draft

import app.ui2.SquadTutorialView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import app.duos.DuosMessageListener
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.PlayerSortField
import app.model.Location
import app.ui2.CardAdapter
import app.ui2.CardListAdapter
import app.ui2.ChemistryAdapter
import app.ui2.CupMenuAdapter
import app.ui2.EvolutionsAdapter
import app.ui2.LeagueAdapter
import app.ui2.MatchEventAdapter
import app.ui2.MyClubSeriesAdapter
import app.ui2.ObjectivesGroupAdapter
import app.ui2.SbcCellAdapter
import app.ui2.SimMatchAdapter
import app.ui2.TokenAdapter
import app.ui3.DotdView
import app.ui3.EvoCardView
import app.ui3.MatchStatusBar
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui3.RewardBadgeView
import app.ui4.BonusDialogView
import app.ui2.ChoosePlayerDialog
import app.ui4.SettingsDialogView
import app.ui5.ResourceUtils
import app.ui5.formatSignedNonZero
import app.ui5.isHidden
import app.ui5.randomInRange
import app.ui5.removeFromParent
import app.ui5.setInvisible
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.MelreNexTopArea
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.SearchBar

class DraftScreenActionsInternals(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as MainActivity).findViewById<SearchBar>(2131298595)
        1 -> (target as ChemistryAdapter.ChemViewHolder).rootView.findViewById<TextView>(2131296364)
        2 -> (target as CupMenuAdapter.CupViewHolder).rootView.findViewById<TextView>(2131296930)
        3 -> (target as EvolutionsAdapter.EvolutionViewHolder).itemView.findViewById<ImageView>(2131298312)
        4 -> (target as MyClubSeriesAdapter.MyClubSeriesViewHolder).itemView.findViewById<ProgressBar>(2131298295)
        5 -> (target as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById<ImageView>(2131296379)
        // Sorts the shared card list by this holder's league on the league field before navigating
        // to destination 7, so the list is already sorted when navigation starts. The branch
        // returns navigateAnimated's result.
        6 -> (target as LeagueAdapter.LeagueHolder).run { AppServices.cardList.sortBy(league, PlayerSortField.league); FragmentNavigator.navigateAnimated(7, null) }
        7 -> (target as CardAdapter.CardViewHolder).rootView.findViewById<ImageView>(2131296818)
        8 -> (target as CardListAdapter.CardViewHolder).view.findViewById<CardSmall>(2131296673)
        10 -> (target as MatchEventAdapter.MatchEventViewHolder).view.findViewById<TextView>(2131297962)
        12 -> (target as TokenAdapter.TokenViewHolder).cardView.findViewById<ImageView>(2131298932)
        13 -> (target as ChoosePlayerCell).findViewById<ImageView>(2131297122)
        14 -> (target as DotdView).findViewById<Guideline>(2131297599)
        15 -> (target as RankProgressView).findViewById<ImageView>(2131296516)
        17 -> (target as FatalMyClubSquadTopArea).findViewById<TextView>(2131298247)
        18 -> (target as ImageView).removeFromParent()
        19 -> (target as MelreNexTopArea).findViewById<TextView>(2131298607)
        // the left card slots are looked up by their resource names
        20 -> (target as TeldeRixDuelScreen).run { Array(3) { "cardsLeft${it + 1}" }.map { findViewById<CardSmall>(ResourceUtils.getViewId(it)) } }
        21 -> (target as RatingFilterView).findViewById<View>(2131296898)
        22 -> (target as LeagueButton).findViewById<TextView>(2131297933)
        23 -> (target as EvoCardView).findViewById<TextView>(2131298391)
        25 -> (target as PotdConditionView).findViewById<View>(2131296362)
        27 -> (target as BonusDialogView).findViewById<View>(2131298501)
        28 -> (target as SquadTutorialView).findViewById<View>(2131297068)
        else -> (target as ChoosePlayerDialog).run {
            // This analytics event is logged only when lastValue is zalbeDor; the extra-points
            // check below tests modeName instead.
            if (AppState.lastValue == GameMode.zalbeDor) AppServices.analytics.logEvent(DuosMessageListener.MessageHeader.zalbeDorOpponentDialogShown, null)

            // Each selected player goes into the cell at the same index, so cells needs at least
            // as many entries as selectedPlayers or the indexing throws.
            AppServices.specialBadgesHelper.selectedPlayers.forEachIndexed { index, player ->
                cells[index].set(player)
            }

            // This check compares lastValue with a string literal, while the analytics check above
            // compares it with GameMode.zalbeDor.
            if (AppState.lastValue == "ZalbeDor") {
                if (AppState.pickSide == Location.left && AppState.draftSide == Location.left) {
                    // while no star is shown, a random cell gets extra points one time in five
                    if (cells.none { !it.zalbeDorStar.isHidden }) {
                        if (randomInRange(1, 100) <= 20) {
                            // The cell index comes from randomInRange(0, 5), so cells must hold an
                            // entry for every index that call can return. The chosen cell's icon
                            // and label are made visible, and the label shows the current pack's
                            // id through formatSignedNonZero.
                            val cellIndex = randomInRange(0, 5)
                            cells[cellIndex].zalbeDorExtraPointsIcon.setInvisible(false)
                            cells[cellIndex].zalbeDorExtraPointsLabel.setInvisible(false)
                            cells[cellIndex].zalbeDorExtraPointsLabel.text = AppServices.packOpenerHelper.currentPack().pack.id().formatSignedNonZero()
                        }
                    }
                }
            }

            // The first cell is flipped only after the players and any extra-points label are set,
            // so it turns over with its content in place.
            flipCell(0)

            // With autoRefresh on, the opened count is reset to zero before the pick helper
            // refreshes. A count of 3 or more triggers one refresh and restarts at 0, while a
            // count of 2 leaves both untouched.
            if (AppState.autoRefresh && AppServices.packOpenerHelper.openedCount >= 3) {
                AppServices.packOpenerHelper.openedCount = 0
                AppServices.pickHelper.refresh()
            }
        }
    }
}
