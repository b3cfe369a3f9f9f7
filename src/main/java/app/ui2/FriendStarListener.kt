package app.ui2

import android.view.View
import android.widget.ImageView
import app.draft.lazyMenuCache
import app.models.OpponentRecord
import app.ui5.getDrawableId
import app.ui5.setImageOrResource

/** Click handler for the star of a trading friend. Swaps the star image and adds the friend to,
 * or removes them from, the starred friends */
class FriendStarListener(
    val owner: TradingFriendsAdapter2,
    val friend: OpponentRecord,
    val star: ImageView
) : (View) -> Unit {
    override fun invoke(view: View) {
        star.apply {
            // The check runs before the toggle. A listed friend gets the empty star and is
            // removed, and an unlisted friend gets the filled star and is added.
            if (friend.isUidListed) {
                setImageOrResource(getDrawableId("trading_friends_ic_star_empty"))
                lazyMenuCache.remove(friend)
            } else {
                setImageOrResource(getDrawableId("trading_friends_ic_star"))
                lazyMenuCache.add(friend)
            }
        }
    }
}
