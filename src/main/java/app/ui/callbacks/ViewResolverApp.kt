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
 * Runs one action per selector against target. The target's runtime type must match the selector's
 * case, or the cast throws ClassCastException. These are the selectors the app's views and adapters
 * build; the others stay in ViewResolverInternals. Any other selector takes the DuosSquadTimerView
 * branch.
 */
class ViewResolver(
    val target: Any,
    val selector: Int
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        3 -> (target as EvoConditionAdapter.EvoConditionHolder).itemView.findViewById<ImageView>(R.id.check)
        11 -> (target as SbcCellAdapter.SbcCellHolder).view.findViewById<SBCBadge>(R.id.expiresTxt)
        14 -> {
            val holder = target as WishlistCardAdapter.WishlistCardHolder
            // indexOf gives -1 when the card's player id is not among the club ids, and that -1 is
            // passed on unchanged.
            val clubPlayerIndex = AppServices.tradingHelper.clubPlayerIds().indexOf(holder.card.player.id)
            // Three cases: nothing highlighted highlights this index, the same index clears it,
            // and a different index clears the old one first and then highlights this one.
            if (AppServices.fatalMyClubHelper.highlightedIndex == null) {
                AppServices.fatalMyClubHelper.highlight(clubPlayerIndex)
            } else if (AppServices.fatalMyClubHelper.highlightedIndex == clubPlayerIndex) {
                AppServices.fatalMyClubHelper.clearHighlight()
            } else {
                AppServices.fatalMyClubHelper.clearHighlight()
                AppServices.fatalMyClubHelper.highlight(clubPlayerIndex)
            }
            Unit
        }
        21 -> (target as RewardsBar).findViewById<RewardCover>(R.id.rewardCover)
        else -> (target as DuosSquadTimerView).findViewById<TextView>(R.id.squadTitleTxt)
    }
}
