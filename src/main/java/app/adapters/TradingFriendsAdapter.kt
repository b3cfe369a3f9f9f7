/*
 * Shows online trading friends as rows with a badge, a username, and block, remove and star
 * buttons. Each getView rebinds all the handlers so that a recycled row acts on its current
 * friend. It passes 0 as the third argument where TradingFriendsStarAdapter passes 1.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.bonus.OpponentInfo
import app.heartbeat.ImageTaskFunction
import app.ui3.setClickHandler
import app.ui5.setImageOrResource
import app.ui3.toDrawable
import com.jaldavan.madfut.R

class TradingFriendsAdapter : BaseAdapter() {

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
            view = LayoutInflater.from(parent.context).inflate(R.layout.trading_friends_online_list_item, parent, false)
        }

        val friend = friends[position]
        val starButton = view!!.findViewById<ImageView>(R.id.star_button)
        val badgeView = view.findViewById<View>(R.id.badge_imageView) as ImageView
        badgeView.setImageOrResource(friend.badgeResId)

        view.findViewById<TextView>(R.id.username_textView).text = friend.username

        val blockButton = view.findViewById<View>(R.id.block_button)
        // The handlers receive this adapter and the friend object directly, so their actions do
        // not depend on the row's position.
        blockButton.setClickHandler(BlockUserClick(this, friend, 0))

        val removeButton = view.findViewById<View>(R.id.remove_button)
        removeButton.setClickHandler(FriendRemoveClick(this, friend, 0))

        // starEmpty holds the filled icon's name for a friend in the opponent list and the empty
        // icon's name otherwise.
        val starEmpty = if (friend.isInOpponentList) "trading_friends_ic_star" else "trading_friends_ic_star_empty"
        starButton.setImageOrResource(starEmpty.toDrawable())

        // Taps go to ImageTaskFunction, which receives the same adapter, friend and star view.
        starButton.setClickHandler(ImageTaskFunction(this, friend, starButton))

        return view
    }
}
