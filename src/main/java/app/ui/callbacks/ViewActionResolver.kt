/*
 * Runs one of many small view actions chosen by an integer selector. Each action returns a view
 * found by id, a parsed list, or Unit after a side effect. A ViewActionResolverInternals pairs a
 * target with a selector and, when invoked as a function, casts the target to the type that
 * selector expects. A target of the wrong type fails with ClassCastException, and selectors
 * without their own branch fall through to the PlayerCardDialog action.
 */
package app.ui.callbacks

import app.state.AppState
import app.state.ScreenMetrics
import app.market.FragmentNavigator
import app.ui2.CardAdapter
import app.ui2.CupMenuAdapter
import app.ui2.EvoConditionAdapter
import app.ui2.EvolutionAdapter.EvoViewHolder
import app.ui2.ClubAdapter
import app.ui2.SimMatchAdapter
import app.ui2.CardQueryAdapter
import app.ui2.ObjectivesAdapter
import app.ui2.SavedSquadsAdapter
import app.ui2.PurchasableAdapter
import app.ui2.SbcCellAdapter
import app.ui2.SpecialBadgeAdapter
import app.ui3.DotdView
import app.ui3.EmojiView
import app.ui3.ObjectivesCardView
import app.ui3.RankProgressView
import app.ui3.RewardsBar
import app.ui3.TimelineGoalView
import app.ui4.BonusDialogView
import app.ui4.PlayerCardDialog
import app.ui4.SettingsDialogView
import app.ui4.reveal
import app.ui5.setInteractive
import app.ui3.translateY
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.realm.Player
import com.airbnb.lottie.LottieAnimationView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlin.reflect.KType

/**
 * Keeps no state beyond the target and selector, so invoking the same instance again repeats the
 * lookup or the side effect.
 */
class ViewActionResolverInternals(
    val target: Any,
    val selector: Int
) : () -> Any? {
    /**
     * Lookup branches return whatever findViewById gives, which is null when the id is absent from
     * that hierarchy; action branches return Unit.
     */
    override fun invoke(): Any? = when (selector) {
        1 -> (target as SpecialBadgeAdapter.SpecialBadgeViewHolder).itemView.findViewById<TextView>(R.id.txtSpecialBadgeRating)
        2 -> (target as CupMenuAdapter.CupViewHolder).rootView.findViewById<TextView>(R.id.textViewCupMenuLineDown)
        4 -> (target as EvoViewHolder).root.findViewById<ImageView>(R.id.starsCover)
        5 -> (target as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById<ImageView>(R.id.indicatorRival)
        6 -> (target as ClubAdapter.ClubHolder).itemView.findViewById<ImageView>(R.id.leadingIndicator)
        7 -> {
            val button = (target as CardAdapter.CardViewHolder).upgradeButton
            // Calls setInteractive(true) on the upgrade button and returns Unit rather than the
            // button.
            button.setInteractive(true)
            Unit
        }
        8 -> (target as CardQueryAdapter.CardQueryHolder).root.findViewById<View>(R.id.switchComparation)
        9 -> (target as ObjectivesAdapter.ObjectiveViewHolder).rootView.findViewById<TextView>(R.id.disclaimerTxt)
        10 -> (target as View).findViewById<ImageView>(R.id.iconImg)
        14 -> {
            val player = target as Player
            // An empty string yields an empty list, because splitting "" would give a one-element
            // list holding "". Parts are not trimmed: "ST,CF" gives ST and CF, while "ST, CF"
            // gives ST and " CF" with a leading space.
            if (player.altPositions.isEmpty()) {
                emptyList()
            } else {
                player.altPositions.split(",")
            }
        }
        15 -> {
            val view = target as ChoosePlayerCell
            view.findViewById<LottieAnimationView>(R.id.squadIcon)
        }
        16 -> {
            val view = target as DotdView
            val startY = ScreenMetrics.scale
            // The end position subtracts the view height and ScreenMetrics.rowCount from the
            // start; for scale 1000, height 300 and rowCount 20 it is 680.
            val endY = ScreenMetrics.scale - view.height - ScreenMetrics.rowCount
            translateY(view, startY, endY, 200, null, null, 120)
            Unit
        }
        17 -> (target as RankProgressView).findViewById<TextView>(R.id.pointsTxt)
        18 -> {
            val view = target as GaldeRexKnockoutCell
            view.findViewById<TextView>(R.id.dateTxt)
        }
        19 -> (target as EmojiView).findViewById<ImageView>(R.id.emojiImg)
        20 -> {
            val view = target as TeldeRixDuelScreen
            view.findViewById<ImageView>(R.id.heroNpc)
        }
        21 -> {
            val view = target as FatalTopBar
            view.findViewById<View>(R.id.tokenIc)
        }
        23 -> (target as ObjectivesCardView).findViewById<TextView>(R.id.progressTxt)
        24 -> {
            val view = target as RatingChemistryBar
            view.findViewById<TextView>(R.id.ratingLbl)
        }
        25 -> (target as TimelineGoalView).findViewById<ImageView>(R.id.goalImg)
        26 -> {
            val view = target as TradingCard
            view.findViewById<ImageView>(R.id.cardRewardImg)
        }
        28 -> (target as BonusDialogView).findViewById<ImageView>(R.id.doorAnimImg)
        else -> {
            // Reached by selectors 0, 3, 11, 12, 13, 22 and 27, and by every selector below 0 or
            // above 28; all of them expect a PlayerCardDialog.
            val holder = target as PlayerCardDialog
            // The flag is set only when lastValue is not "PackOpener" and is never cleared here,
            // while the card is revealed in both cases.
            if (AppState.lastValue != "PackOpener") {
                AppState.flagSmallS = true
            }
            holder.card.reveal()
            Unit
        }
    }
}
