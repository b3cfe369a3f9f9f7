package app.sbc

import android.widget.ImageView
import android.widget.ListView
import app.ui2.WishlistCardAdapter
import app.draft.AppServices
import app.trading.TradingFriendsFragment
import app.ui.views.ConditionView
import com.jaldavan.madfut.R

/**
 * The app's cases of the dispatcher (the others, DispatchLambdaInternals, stay out of the build).
 * The target is cast to the type each caseId expects, so a target of any other type throws
 * ClassCastException.
 */
class DispatchLambda(val target: Any?, val caseId: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (caseId) {
            1 -> return (target as TradingFriendsFragment).rootView.findViewById<ListView>(R.id.trading_friends_list)
            19 -> {
                // The value is -1 when the card's player is not in the wishlist's ids.
                val pos = AppServices.wishlist().wishlistIds().indexOf((target as WishlistCardAdapter.WishlistCardHolder).getCard().player.id)
                // Tapping the highlighted card clears its highlight, and tapping another card
                // moves the highlight to it.
                if (AppServices.wishlistView.highlightedIndex == null) {
                    AppServices.wishlistView.highlightCard(pos)
                } else if (AppServices.wishlistView.highlightedIndex == pos) {
                    AppServices.wishlistView.clearHighlight()
                } else {
                    AppServices.wishlistView.clearHighlight()
                    AppServices.wishlistView.highlightCard(pos)
                }
                return Unit
            }
            else -> return (target as ConditionView).findViewById<ImageView>(R.id.imgPlayer)
        }
    }
}
