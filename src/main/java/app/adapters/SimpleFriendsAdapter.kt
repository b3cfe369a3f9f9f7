/*
 * Shows friends as rows with a badge and username, where tapping a row invites the user at that
 * position to the team.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.bonus.OpponentInfo
import app.ui5.setImageOrResource
import app.ui3.setPressFeedback
import com.jaldavan.madfut.R

class SimpleFriendsAdapter : BaseAdapter() {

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
            // Inflated only when no view is recycled, and everything below is rebound on each
            // call.
            view = LayoutInflater.from(parent.context).inflate(R.layout.packet_online_squad_list_item, parent, false)
        }

        val friend = friends[position]
        val badgeView = view!!.findViewById<View>(R.id.badge_imageView) as ImageView
        badgeView.setImageOrResource(friend.badgeResId)

        view.findViewById<TextView>(R.id.username_textView).text = friend.username

        // The handler is reset on every bind so that a recycled row targets its new position. Each
        // tap builds a new PacketsOpeningManager and passes the position, not the friend.
        view.setPressFeedback(0.7f) { PacketsOpeningManager().inviteUserToTeam(position) }

        return view
    }
}
