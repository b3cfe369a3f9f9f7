/*
 * Maps an integer kind to one action on a target passed as Any. Most kinds cast the target to one
 * activity, view holder or view type and return a child found by a fixed resource ID, while a few
 * kinds do work instead. Callers build an instance with a target and a kind, then invoke it as a
 * no-argument function and get the result as Any?. Each kind must be paired with its matching
 * target type, or the cast throws ClassCastException. Any kind without its own branch, such as 8,
 * 10, 17 or 26, reaches the else branch and needs a LevelBarView.
 */
package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui2.CardAdapter
import app.ui2.ChemistryAdapter
import app.ui2.CupMenuAdapter
import app.ui2.EvolutionsAdapter
import app.ui2.FormationAdapter
import app.ui2.MatchEventAdapter
import app.ui2.MyClubSeriesAdapter
import app.ui2.NationAdapter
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
import app.ui3.RewardQueryView
import app.ui5.ResourceUtils
import app.ui5.removeFromParent
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.MelreNexTopArea
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.PotdConditionView

/**
 * target and kind are fixed at construction, so every invoke repeats the same lookup or action. A
 * lookup returns whatever findViewById finds at that moment, or null when no child has that ID.
 */
class CardViewActionsInternals(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as MainActivity).findViewById<View>(2131296971)
        1 -> (target as ChemistryAdapter.ChemViewHolder).rootView.findViewById<ImageView>(2131297709)
        2 -> (target as CupMenuAdapter.CupViewHolder).rootView.findViewById<ImageView>(2131296931)
        3 -> (target as EvolutionsAdapter.EvolutionViewHolder).itemView.findViewById<ImageView>(2131296928)
        4 -> (target as MyClubSeriesAdapter.MyClubSeriesViewHolder).itemView.findViewById<ImageView>(2131296928)
        5 -> (target as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById<TextView>(2131296380)
        6 -> (target as NationAdapter.NationHolder).itemView.findViewById<ImageView>(2131297856)
        7 -> (target as CardAdapter.CardViewHolder).rootView.findViewById<TextView>(2131297685)
        9 -> (target as MatchEventAdapter.MatchEventViewHolder).view.findViewById<View>(2131297838)
        // Refreshes the alternate labels of each squad card whose player's hasNoId check is false.
        // It then has formationLayout prepare those same positions with this holder's formation
        // and the links area, and the branch yields prepareFormation's result.
        11 -> (target as FormationAdapter.FormationViewHolder).run {
            AppServices.squadBuilderFragment.positions.map { it.card }.filter { !it.player.hasNoId() }.forEach { it.updateAltLabels() }
            AppServices.formationLayout.prepareFormation(AppServices.squadBuilderFragment.positions, formation, AppServices.squadBuilderFragment.linksArea)
        }
        12 -> (target as TokenAdapter.TokenViewHolder).cardView.findViewById<ImageView>(2131296363)
        13 -> (target as ChoosePlayerCell).findViewById<ImageView>(2131297119)
        14 -> (target as DotdView).findViewById<ImageView>(2131297074)
        15 -> (target as RankProgressView).findViewById<ImageView>(2131296517)
        16 -> (target as GaldeRexKnockoutScreen).findViewById<ImageView>(2131296809)
        18 -> (target as FatalMyClubSquadTopArea).findViewById<TextView>(2131298251)
        // Detaches the image view itself and returns the result of removeFromParent rather than a
        // found view.
        19 -> (target as ImageView).removeFromParent()
        20 -> (target as MelreNexTopArea).findViewById<TextView>(2131299139)
        // the right card slots are looked up by their resource names
        21 -> (target as TeldeRixDuelScreen).run { Array(3) { "cardsRight${it + 1}" }.map { findViewById<CardSmall>(ResourceUtils.getViewId(it)) } }
        22 -> (target as TeldeRixSquadTopArea).findViewById<TextView>(2131298322)
        23 -> (target as RatingFilterView).findViewById<View>(2131298332)
        24 -> (target as LeagueButton).findViewById<TextView>(2131296632)
        25 -> (target as EvoCardView).findViewById<TextView>(2131298392)
        27 -> (target as PotdConditionView).findViewById<TextView>(2131296364)
        28 -> (target as RewardQueryView).findViewById<ImageView>(2131297006)
        else -> (target as LevelBarView).refresh()
    }
}
