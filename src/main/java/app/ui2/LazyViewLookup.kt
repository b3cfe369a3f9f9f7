/*
 * Resolves, on demand, one view or a small group of views belonging to a list holder or custom
 * view, picking the lookup by a fixed index. An instance pairs a target object with an index.
 * invoke casts the target to the type that index expects, finds the child view by resource id or
 * by a name resolved through ResourceUtils, and returns it cast to its widget type. Indexes 9 and
 * 27 run side effects and return Unit instead of a view. Nothing is cached here, so every invoke
 * repeats the lookup.
 */
package app.ui2

import com.jaldavan.madfut.R
import H2.FormationLayout
import app.draft.AppServices
import app.ui3.EvoCardView
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui3.RewardBadgeView
import app.ui3.RewardQueryView
import app.ui4.BonusDialogView
import app.ui4.SettingsDialogView
import app.ui5.ResourceUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexButton
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.MelreNexTopArea
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.PotdConditionView

/**
 * The index decides how target is read, so the two must match. A target of another type makes the
 * cast in invoke throw ClassCastException. Any index not listed, including negatives and values
 * above 28, is treated as a BonusDialogView.
 */
class LazyViewLookup(
    val target: Any?,
    val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        val i = this.index
        val obj = this.target
        when (i) {
            0 -> {
                val vh = obj as ChemistryAdapter.ChemViewHolder
                // Builds the names marker1 through marker9, and the returned list keeps that
                // order, so element 0 is marker1.
                val names = Array<String>(9) {
                    "marker${it + 1}"
                }
                // Each name is turned into an id at run time, and the as ImageView cast throws if
                // rootView has no view for that name.
                return names.map { name ->
                    vh.rootView.findViewById(ResourceUtils.getViewId(name)) as ImageView
                }
            }

            1 -> return (obj as EvolutionsAdapter.EvolutionViewHolder).itemView.findViewById(2131297966) as TextView
            2 -> {
                val vh = obj as MyClubSeriesAdapter.MyClubSeriesViewHolder
                // Returns the two views in the order of the ids listed.
                return listOf(2131298485, 2131298486).map { id ->
                    vh.itemView.findViewById(id) as ImageView
                }
            }

            3 -> return (obj as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById(R.id.noThanksButton) as CardSmall
            4 -> return (obj as NationAdapter.NationHolder).itemView.findViewById(R.id.cardFlipOverlay) as TextView
            5 -> {
                val vh = obj as ObjectivesAdapter.ObjectiveViewHolder
                // Looks up packCondition1, packCondition2 and packCondition3 by name, giving a
                // three-element list in that order.
                return (1..3).map { n ->
                    vh.RootView.findViewById(ResourceUtils.getViewId("packCondition$n")) as PotdConditionView
                }
            }

            6 -> return (obj as RewardAdapter.RewardViewHolder).itemView.findViewById(2131297052) as TextView
            7 -> return (obj as RankListAdapter.RankViewHolder).root.findViewById(R.id.cellBackground) as ImageView
            8 -> {
                val vh = obj as SbcCellAdapter.SbcCellHolder
                // Three labels, returned in the order of this id list.
                return listOf(R.id.rewardLabels, R.id.rewardLabels_08a5, R.id.rewardLabels_08a6).map { id ->
                    vh.view.findViewById(id) as TextView
                }
            }

            9 -> {
                val vh = obj as FormationAdapter.FormationViewHolder
                // Runs layout work rather than a lookup: the squad screen's cards and links area
                // are prepared for the holder's formation, and squadScreen() is read once for each
                // argument.
                FormationLayout.prepareFormation(
                    AppServices.squadScreen().cards,
                    vh.formation,
                    AppServices.squadScreen().linksArea
                )
                // Unit is returned so callers still get a value, and the only effect of this
                // branch is the formation preparation.
                return Unit
            }

            10 -> return (obj as TokenAdapter.TokenViewHolder).cardView.findViewById(2131296643) as View
            11 -> {
                val view = obj as ChoosePlayerCell
                return view.findViewById(2131297121) as ImageView
            }

            12 -> return (obj as RankProgressView).findViewById(2131296515) as TextView
            13 -> {
                val buttonView = obj as GaldeRexButton
                return buttonView.findViewById(R.id.buttonView) as ImageView
            }

            14 -> {
                val screenView = obj as GaldeRexKnockoutScreen
                return screenView.findViewById(R.id.screenView) as ImageView
            }

            15 -> {
                val areaView = obj as FatalMyClubSquadTopArea
                return areaView.findViewById(R.id.areaView_0933) as TextView
            }

            16 -> {
                val pickView = obj as FatalPickScreen
                return pickView.findViewById(R.id.pickView) as ProgressBar
            }

            17 -> {
                val areaView = obj as MelreNexTopArea
                return areaView.findViewById(R.id.areaView) as TextView
            }

            18 -> {
                val duelView = obj as TeldeRixDuelScreen
                return duelView.findViewById(R.id.duelView) as TextView
            }

            19 -> {
                val areaView = obj as TeldeRixSquadTopArea
                return areaView.findViewById(R.id.areaView_092e) as TextView
            }

            // Unlike the other branches, the result is left as a plain View with no narrower cast.
            20 -> return (obj as RatingFilterView).findViewById<View>(2131298335)
            21 -> {
                val buttonView = obj as LeagueButton
                return buttonView.findViewById(R.id.positionLabel) as TextView
            }

            22 -> return (obj as EvoCardView).findViewById(2131297035) as ImageView
            23 -> return (obj as RewardBadgeView).findViewById(R.id.name) as TextView
            24 -> {
                val conditionView = obj as PotdConditionView
                return conditionView.findViewById(R.id.conditionView) as ImageView
            }

            25 -> return (obj as RewardQueryView).findViewById(2131298068) as TextView
            26 -> return (obj as LevelBarView).findViewById(R.id.badge) as ImageView
            27 -> {
                (obj as Function0<*>).invoke()
                return Unit
            }

            28 -> return (obj as SettingsDialogView).findViewById(R.id.hapticLabel) as TextView
            else -> return (obj as BonusDialogView).findViewById(2131298514) as TextView
        }
    }
}
