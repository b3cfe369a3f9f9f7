package app.ui.callbacks

import app.draft.AppServices
import app.ui2.EvoConditionAdapter
import app.ui2.PurchasableAdapter
import app.ui2.SbcCellAdapter
import app.ui2.WishlistCardAdapter
import app.ui3.DuosSquadTimerView
import app.ui3.RewardsBar
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge
import android.widget.ImageView
import android.widget.TextView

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
        13 -> {
            val button = (target as PurchasableAdapter.PurchasableHolder).getOpenButton()
            button.setInteractive(true)
            Unit
        }
        14 -> {
            val holder = target as WishlistCardAdapter.WishlistCardHolder
            // indexOf gives -1 when the card's player id is not among the wishlist ids, and that -1 is
            // passed on unchanged.
            val clubPlayerIndex = AppServices.tradingHelper.wishlistIds.indexOf(holder.getCard().player.id)
            // Three cases: nothing highlighted highlights this index, the same index clears it,
            // and a different index clears the old one first and then highlights this one.
            if (AppServices.wishlistView.highlightedIndex == null) {
                AppServices.wishlistView.highlightCard(clubPlayerIndex)
            } else if (AppServices.wishlistView.highlightedIndex == clubPlayerIndex) {
                AppServices.wishlistView.clearHighlight()
            } else {
                AppServices.wishlistView.clearHighlight()
                AppServices.wishlistView.highlightCard(clubPlayerIndex)
            }
            Unit
        }
        21 -> (target as RewardsBar).findViewById<RewardCover>(R.id.rewardCover)
        else -> (target as DuosSquadTimerView).findViewById<TextView>(R.id.squadTitleTxt)
    }
}
