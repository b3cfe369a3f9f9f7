/*
 * Toggles a friend's favorite state on a star tap, choosing add or remove from whether the friend
 * is in the opponent list at the moment of the tap.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.bonus.OpponentInfo
import app.ui5.setImageOrResource
import app.ui3.toDrawable

class FriendStarClickListener(
    private val adapter: TradingFriendsStarAdapter,
    private val friend: OpponentInfo,
    private val starView: ImageView
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (friend.isInOpponentList) {
            // The icon is swapped before the helper call, so the row shows the new state at once.
            starView.setImageOrResource("trading_friends_ic_star_empty".toDrawable())
            AppServices.onlineInvitesHelper.removeFavorite(friend)
        } else {
            starView.setImageOrResource("trading_friends_ic_star".toDrawable())
            AppServices.onlineInvitesHelper.addFavorite(friend)
        }
    }
}
