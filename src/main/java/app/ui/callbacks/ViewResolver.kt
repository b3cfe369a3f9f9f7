/*
 * Performs a second set of integer-selected view lookups and actions, built the same way as
 * ViewActionResolverInternals. Each selector number has its own meaning here. Invoking a
 * ViewResolverInternals casts its target to the type the selector expects and returns a found
 * view, a list of views, a type classifier, or Unit after a side effect. Selector 7 depends on
 * flags kept in the card view holder. The fallback branch chooses a navigation step and then
 * queues a deferred task on the dialog.
 */
package app.ui.callbacks

import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.ui2.CardAdapter
import app.ui2.CardQueryAdapter
import app.ui2.CupMenuAdapter
import app.ui2.EvoConditionAdapter
import app.ui2.EvolutionAdapter.EvoViewHolder
import app.ui2.ObjectivesAdapter
import app.ui2.PurchasableAdapter
import app.ui2.SavedSquadsAdapter
import app.ui2.SbcCellAdapter
import app.ui2.SimMatchAdapter
import app.ui2.SimSeriesAdapter
import app.ui2.SpecialBadgeAdapter
import app.ui2.WishlistCardAdapter
import app.ui3.DotdView
import app.ui3.DuosSquadTimerView
import app.ui3.ObjectivesCardView
import app.ui3.OptionPickerView
import app.ui3.RankProgressView
import app.ui3.RewardsBar
import app.ui3.TutorialHintView
import app.ui4.BonusDialogView
import app.ui4.ChooseFormationDialog
import app.ui4.DeferredTask
import app.ui4.PlayerCardDialog
import app.ui5.OkioUtil
import app.ui5.getTransitionDrawable
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge
import com.jaldavan.madfut.customViews.TeamRatingStars
import com.jaldavan.madfut.customViews.TradingCard
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.reflect.KType

/**
 * The same selector number means a different action here than in ViewActionResolverInternals, so
 * selectors cannot be swapped between the two classes.
 */
class ViewResolverInternals(
    val target: Any,
    val selector: Int
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        // Expects a non-empty list whose first element is a KType; an empty list throws
        // IndexOutOfBoundsException, and later elements are ignored.
        0 -> ((target as List<*>)[0] as KType).classifier
        1 -> (target as SpecialBadgeAdapter.SpecialBadgeViewHolder).itemView.findViewById<TextView>(R.id.descriptionTxt)
        2 -> (target as CupMenuAdapter.CupViewHolder).rootView.findViewById<ImageView>(R.id.imgCup)
        4 -> (target as EvoViewHolder).root.findViewById<ImageView>(R.id.starsImg)
        5 -> (target as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById<TextView>(R.id.matchDateTxt)
        6 -> (target as SimSeriesAdapter.SimSeriesViewHolder).itemView.findViewById<View>(R.id.txtVersusDuo)
        7 -> {
            val holder = target as CardAdapter.CardViewHolder
            // Each transition is reversed only while its flag is set, and the flag is then
            // cleared, so a repeated call does nothing; reverseTransition(1) uses a 1 millisecond
            // duration.
            if (holder.buttonTransitionRunning) {
                holder.upgradeButtonBackground.getTransitionDrawable().reverseTransition(1)
                holder.buttonTransitionRunning = false
            }
            if (holder.labelTransitionRunning) {
                holder.upgradeLabelImage.getTransitionDrawable().reverseTransition(1)
                holder.labelTransitionRunning = false
            }
            Unit
        }
        8 -> (target as CardQueryAdapter.CardQueryHolder).root.findViewById<View>(R.id.switchComparationCntr)
        9 -> (target as ObjectivesAdapter.ObjectiveViewHolder).rootView.findViewById<View>(R.id.imgTick)
        10 -> (target as View).findViewById<TextView>(R.id.confSelected)
        12 -> (target as SavedSquadsAdapter.SavedSquadViewHolder).rootView.findViewById<TextView>(R.id.squadNameTxt)
        15 -> {
            val view = target as DotdView
            // Returns the two day images in a fixed order, left then right.
            listOf(R.id.imgDayLeft, R.id.imgDayRight).map {
                view.findViewById<ImageView>(it)
            }
        }
        16 -> {
            val view = target as RankProgressView
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text size becomes 90 percent of the
            // label's pixel height; 40 px gives 36 px, and an unmeasured label of height 0 gets
            // size 0.
            view.totalPointsLabel.setTextSize(0, view.totalPointsLabel.height * 0.9f)
            Unit
        }
        17 -> {
            val view = target as GaldeRexKnockoutCell
            view.findViewById<TextView>(R.id.matchDuration)
        }
        18 -> {
            (target as OptionPickerView).hide()
            Unit
        }
        19 -> {
            val view = target as TeldeRixDuelScreen
            view.findViewById<ConstraintLayout>(R.id.lytNpc)
        }
        20 -> (target as TutorialHintView).findViewById<ImageView>(R.id.handImg)
        22 -> (target as ObjectivesCardView).findViewById<CardSmall>(R.id.cardSmall)
        24 -> {
            val view = target as RatingChemistryBar
            view.findViewById<TextView>(R.id.txtChemistry)
        }
        25 -> {
            val view = target as TeamRatingStars
            val ids = listOf(
                R.id.activeBarImg,
                R.id.halo1,
                R.id.halo2,
                R.id.halo3,
                R.id.halo4
            )
            // The list keeps the order of ids, with the active bar first and then halo1 to halo4,
            // so callers can index by position.
            ids.map { view.findViewById<ImageView>(it) }
        }
        26 -> {
            val view = target as TradingCard
            view.findViewById<RewardCover>(R.id.cardRewardTradingCover)
        }
        27 -> (target as BonusDialogView).findViewById<TextView>(R.id.collectBonusBtn)
        28 -> (target as PlayerCardDialog).findViewById<View>(R.id.playerCard)
        else -> {
            // Reached by selectors 3, 11, 13, 14, 21 and 23, and by every selector below 0 or
            // above 28; all of them expect a ChooseFormationDialog.
            val view = target as ChooseFormationDialog
            // An existing Draft fragment is navigated to. Otherwise, nothing is shown when
            // OkioUtil.stateF is set and zallaLinHelper has an entry for AppState.level. In every
            // other case Draft is shown through showFragment with 6.
            if (ClickerGuard.hasFragment("Draft")) {
                FragmentNavigator.navigate("Draft", true, false)
            } else if (OkioUtil.stateF && AppServices.zallaLinHelper.levelEntries.get(AppState.level) != null) {
                // nothing to do here
            } else {
                FragmentNavigator.showFragment(6, "Draft")
            }
            // The DeferredTask is queued with View.post on all three paths, so it runs from the
            // view's message queue after this call returns.
            view.post(DeferredTask(view, 0))
            Unit
        }
    }
}
