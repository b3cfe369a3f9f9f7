/*
 * Builds the same rows as TradingFriendsAdapter, but the block and remove handlers get 1 as their
 * third argument and the star is handled by FriendStarClickListener. The handlers are rebuilt on
 * every getView, so a recycled row acts on its current friend.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.bonus.OpponentInfo
import app.ui3.setClickHandler
import app.ui5.setImageOrResource
import app.ui3.toDrawable
import com.jaldavan.madfut.R

class TradingFriendsStarAdapter : BaseAdapter() {

    var friends: List<OpponentInfo> = emptyList()

    override fun getCount(): Int {
        if (friends.isEmpty()) {
            return 0
        }
        return friends.size
    }

    override fun getItem(position: Int): Any {
        return friends[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var view = view
        if (view == null) {
            // Inflated only when there is no view to recycle.
            view = LayoutInflater.from(parent.context).inflate(R.layout.trading_friends_online_list_item, parent, false)
        }

        val friend = friends[position]
        val starButton = view!!.findViewById<ImageView>(R.id.star_button)
        val badgeView = view.findViewById<View>(R.id.badge_imageView) as ImageView
        badgeView.setImageOrResource(friend.badgeResId)

        view.findViewById<TextView>(R.id.username_textView).text = friend.username

        val blockButton = view.findViewById<View>(R.id.block_button)
        blockButton.setClickHandler(BlockUserClick(this, friend, 1))

        val removeButton = view.findViewById<View>(R.id.remove_button)
        removeButton.setClickHandler(FriendRemoveClick(this, friend, 1))

        // The icon follows isInOpponentList on every bind, filled when the friend is in the list
        // and empty otherwise.
        val starEmpty = if (friend.isInOpponentList) "trading_friends_ic_star" else "trading_friends_ic_star_empty"
        starButton.setImageOrResource(starEmpty.toDrawable())

        // The listener swaps this icon itself on a tap, without waiting for the list to redraw.
        starButton.setClickHandler(FriendStarClickListener(this, friend, starButton))

        return view
    }
}
