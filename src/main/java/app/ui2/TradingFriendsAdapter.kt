/*
 * Builds list rows for trading friends from the friends list, inflating a new row only when no
 * recycled view is passed in. Each row shows the friend's badge, username and a filled or empty
 * star that depends on isUidListed. It wires three click handlers, each given this adapter and
 * that friend's record.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.models.OpponentRecord
import app.ui5.ResourceUtils
import app.ui5.setClickActionWithView
import app.ui5.setImageOrResource
import com.jaldavan.madfut.R

class TradingFriendsAdapter : BaseAdapter() {

    /**
     * Starts empty, so getCount returns 0 until a list is assigned. Replacing the list does not
     * refresh rows by itself.
     */
    var friends: List<OpponentRecord> = emptyList()

    // BaseAdapter overrides

    override fun getCount(): Int = if (friends.isEmpty()) 0 else friends.size

    override fun getItem(i: Int): Any = friends[i]

    override fun getItemId(i: Int): Long = i.toLong()

    override fun getView(i: Int, view: View?, parent: ViewGroup): View {
        var itemView = view
        if (itemView == null) {
            val inflater = LayoutInflater.from(parent.context)
            itemView = inflater.inflate(R.layout.up_row_trading_friend, parent, false)
        }

        // Indexes directly into friends, so the position must be below the current list size.
        val friend = friends[i]

        val starIcon = itemView.findViewById<ImageView>(R.id.down_button)
        val badgeImage = itemView.findViewById<ImageView>(R.id.up_icon)

        // The badge drawable id is looked up from badgeName each time a row is bound, including
        // recycled rows.
        val badgeResId = ResourceUtils.getBadgeResId(friend.badgeName)
        badgeImage.setImageOrResource(badgeResId)

        val usernameText = itemView.findViewById<TextView>(R.id.up_row_cup_text)
        usernameText.text = friend.username

        val accountButton = itemView.findViewById<View>(R.id.action_content)
        accountButton.setClickActionWithView(AccountActionHandler(this, friend))

        val playerCardButton = itemView.findViewById<View>(R.id.left_icon)
        playerCardButton.setClickActionWithView(PlayerActionHandler(this, friend))

        val uidListed = friend.isUidListed

        // A listed uid shows the filled star; otherwise the empty star is shown.
        val starResName = if (uidListed) "trading_friends_ic_star" else "trading_friends_ic_star_empty"
        starIcon.setImageOrResource(ResourceUtils.getDrawableId(starResName))

        // The star handler receives the star view itself as well as the adapter and friend.
        starIcon.setClickActionWithView(ToggleStarHandler(this, friend, starIcon))

        return itemView
    }
}
