/*
 * Maps an integer kind to one action on a target given as Any, like the other dispatch classes:
 * most kinds cast the target and return a child found by a fixed resource ID. Kind 18 hides a
 * FatalPickScreen and resets its left-side blink effects. Kind 21 applies an exact rating filter
 * to the shared card list and reloads it. Kinds without a branch, such as 1, 9, 16 or 24, fall
 * into else and require a BonusDialogView.
 */
package app.draft

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.market.FlipAnimation
import app.range.IntRange2
import app.state.AppState
import app.state.PlayerSortField
import app.ui2.CardAdapter
import app.ui2.CupMenuAdapter
import app.ui2.EvolutionsAdapter
import app.ui2.FormationAdapter
import app.ui2.LeagueAdapter
import app.ui2.ObjectivesGroupAdapter
import app.ui2.PlayerCardAdapter2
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
import app.ui4.SettingsDialogView
import app.ui5.fadeInLoadingDefault
import app.ui5.setInvisible
import app.util.MyUtils
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.MelreNexTopArea
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import com.jaldavan.madfut.customViews.RewardCover

class ViewLookupInternals(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // The search starts from rootLayout() rather than from the activity itself.
        0 -> (target as MainActivity).rootLayout().findViewById<ImageButton>(2131298260)
        2 -> (target as CupMenuAdapter.CupViewHolder).rootView.findViewById<View>(2131296924)
        3 -> (target as EvolutionsAdapter.EvolutionViewHolder).itemView.findViewById<ImageView>(2131298311)
        4 -> (target as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById<ImageView>(2131296378)
        5 -> (target as LeagueAdapter.LeagueHolder).itemView.findViewById<TextView>(2131297003)
        6 -> (target as CardAdapter.CardViewHolder).rootView.findViewById<ImageView>(2131296819)
        7 -> (target as ObjectivesGroupAdapter.ObjectivesGroupViewHolder).itemView.findViewById<TextView>(2131298307)
        // Any View is accepted as the target, so this lookup runs on whatever view the caller
        // passes.
        8 -> (target as View).findViewById<TextView>(2131298025)
        10 -> (target as FormationAdapter.FormationViewHolder).rootView.findViewById<TextView>(2131297315)
        11 -> (target as TokenAdapter.TokenViewHolder).cardView.findViewById<ImageView>(2131297353)
        12 -> (target as ChoosePlayerCell).findViewById<TextView>(2131296832)
        13 -> (target as DotdView).findViewById<TextView>(2131298111)
        14 -> (target as RankProgressView).findViewById<TextView>(2131296509)
        15 -> (target as GaldeRexKnockoutScreen).findViewById<ImageView>(2131296808)
        17 -> (target as FatalMyClubSquadTopArea).findViewById<ImageView>(2131298298)
        // Hides the screen, then for each left button hides the blink, stops its animation and
        // sets alpha back to 1f, so a later reveal does not start from a faded value. showing is
        // cleared last, and the branch returns Unit.
        18 -> (target as FatalPickScreen).run {
            setInvisible(true)
            buttonsLeft.forEach {
                it.blink.setInvisible(true)
                it.blink.run { clearAnimation(); alpha = 1f }
            }
            showing = false
        }
        19 -> (target as MelreNexTopArea).findViewById<TextView>(2131298935)
        20 -> (target as TeldeRixDuelScreen).findViewById<ProgressBar>(2131296866)
        21 -> (target as RatingFilterView).run {
            // Both bounds come from the same parsed exactRatingLabel text, so the range covers a
            // single rating: a label reading 85 gives IntRange2(85, 85, 1).
            AppServices.cardList.sortBy(IntRange2(MyUtils.parseInt(0, exactRatingLabel.text.toString()), MyUtils.parseInt(0, exactRatingLabel.text.toString()), 1), PlayerSortField.rating)
            // playerIds is read after sortBy, so the adapter receives the players loaded for the
            // ids the sort left in the list. The fade and refresh follow, and the filter view
            // hides itself last.
            AppServices.cardList.adapter.players = AppState.tokenModel.load(AppServices.cardList.playerIds)
            AppServices.cardList.recyclerView.fadeInLoadingDefault()
            AppServices.cardList.refresh()
            hide()
        }
        22 -> (target as LeagueButton).findViewById<TextView>(2131297785)
        // Kinds 23 and 25 look up the same ID on different target types and cast the result to
        // different view classes.
        23 -> (target as EvoCardView).findViewById<CardSmall>(2131296673)
        25 -> (target as PotdConditionView).findViewById<ImageView>(2131296673)
        26 -> (target as RatingChemistryBarSmall).findViewById<ImageView>(2131296863)
        else -> (target as BonusDialogView).findViewById<ImageView>(2131298095)
    }
}
