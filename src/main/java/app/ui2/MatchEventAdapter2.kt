/*
 * Binds a list of match commentary events to ListView rows laid out as a timeline. Each event's
 * side selects a view type, and the view type picks the normal or reversed row layout. getView
 * fills in the card, the player, the optional assist and the minute. It also hides the connecting
 * line above the first row and below the last. The events list is read on every adapter call, and
 * assigning it here does not call notifyDataSetChanged.
 */
package app.ui2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.match.MatchCommentary
import app.model.Location
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

/**
 * Right-side events get rightViewType as their view type; passing 0 puts them in type 0, which
 * gives them the non-reversed layout too.
 */
class MatchEventAdapter2(val rightViewType: Int = 1) : BaseAdapter() {
    var events: List<MatchCommentary> = listOf()

    override fun getCount(): Int = if (events.isEmpty()) 0 else events.size
    override fun getItem(position: Int): Any = events[position]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getViewTypeCount(): Int = 2
    override fun getItemViewType(position: Int): Int =
        if (events[position].side == Location.left) 0 else rightViewType

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, constructView: View?, parent: ViewGroup): View {
        val event = events[position]
        val layout =
            if (getItemViewType(position) == 0) R.layout.match_action else R.layout.match_action_reverse
        val view = constructView
            ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)
        view.findViewById<CardSmall>(R.id.card).set(event.primaryPlayer)
        view.findViewById<TextView>(R.id.player).text = event.primaryPlayer.shortName
        // Setting null when there is no assist clears any text left over from a recycled row.
        view.findViewById<TextView>(R.id.assist).text = if (event.assistPlayer != null) "ASSIST" else null
        view.findViewById<TextView>(R.id.assistPlayer).text = event.assistPlayer?.shortName
        view.findViewById<TextView>(R.id.time).text = "${event.minute}'"
        // A position-based check is used, so after the list changes, rows must be rebound for the
        // first and last rows to show the right lines.
        view.findViewById<View>(R.id.lineTop).setInvisible(position == 0)
        view.findViewById<View>(R.id.lineBottom).setInvisible(
            position == events.size - 1
        )
        return view
    }
}
