/*
 * Supplies match commentary events to a list view, one row per event, using a left or right layout
 * picked from the event's side. Each row shows the primary player's card and short name, an
 * optional assist, and the minute. The connecting line is hidden above the first row and below the
 * last.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.match.MatchCommentary
import app.model.Location
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

class EventListAdapter : BaseAdapter() {
    var events: List<MatchCommentary> = emptyList()
    private val alternateViewType = 1

    override fun getCount(): Int = if (events.isEmpty()) 0 else events.size
    override fun getItem(position: Int): Any = events[position]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getViewTypeCount(): Int = alternateViewType + 1

    /**
     * Only Location.left maps to type 0; every other side uses the right-hand layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (events[position].side == Location.left) 0 else alternateViewType

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val event = events.get(position)
        val layoutId = if (getItemViewType(position) == 0) {
            R.layout.event_item_left
        } else {
            R.layout.event_item_right
        }
        // The list recycles only views of the same type, so a reused convertView already has the
        // layout that layoutId names.
        val eventView = convertView ?: LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        val player = event.primaryPlayer
        eventView.findViewById<CardSmall>(R.id.cardBig).set(player)
        eventView.findViewById<TextView>(R.id.playerName).text = player.shortName
        // Title and name are both set to null when there is no assist, so a recycled row keeps no
        // stale assist text.
        eventView.findViewById<TextView>(R.id.assistTitle).text =
            if (event.assistPlayer == null) null else "ASSIST"
        eventView.findViewById<TextView>(R.id.assistName).text =
            event.assistPlayer?.shortName
        eventView.findViewById<TextView>(R.id.minute).text = "${event.minute}'"

        // For example, with three events row 0 hides lineTop, row 2 hides lineBottom, and row 1
        // shows both.
        eventView.findViewById<View>(R.id.lineTop).setInvisible(position == 0)
        eventView.findViewById<View>(R.id.lineBottom).setInvisible(position == events.size - 1)
        return eventView
    }
}
