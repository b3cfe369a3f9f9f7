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
 * Runs one action per selector against target. A mismatched target type throws ClassCastException.
 * These are the selectors the app's views and adapters build; the others stay in
 * ViewActionResolverInternals. Any other selector expects a SettingsDialogView.
 */
class ViewActionResolver(
    val target: Any,
    val selector: Int
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        // TypeAdapterFactory passes its non-empty type-argument list here, so this yields the
        // first argument's classifier.
        0 -> ((target as ArrayList<*>)[0] as KType).classifier
        3 -> (target as EvoConditionAdapter.EvoConditionHolder).itemView.findViewById<TextView>(R.id.descriptionTxt)
        11 -> (target as SbcCellAdapter.SbcCellHolder).view.findViewById<TextView>(R.id.titleTxt)
        12 -> {
            val squad = (target as SavedSquadsAdapter.SavedSquadViewHolder).squad!!
            // The squad is stored on every call. Navigation to SquadBuilder happens only when
            // lastValue is "SavedSquads".
            AppState.playerPickModel = squad
            if (AppState.lastValue == "SavedSquads") {
                FragmentNavigator.showFragment(4, "SquadBuilder")
            }
            Unit
        }
        13 -> {
            val button = (target as PurchasableAdapter.PurchasableHolder).getPlusButton()
            button.setInteractive(true)
            Unit
        }
        22 -> (target as RewardsBar).findViewById<TextView>(R.id.rewardsTxt)
        else -> (target as SettingsDialogView).findViewById<View>(R.id.privacyBtn)
    }
}
