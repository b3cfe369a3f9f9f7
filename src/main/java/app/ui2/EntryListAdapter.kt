/*
 * Fills a list view with OpponentRecord rows that show a badge and a username; releasing a row
 * calls FriendsStore.acceptInvite2 with that row's entry. Assigning entries does not notify the
 * list by itself.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.models.OpponentRecord
import app.online2.FriendsStore
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setPressFeedback
import com.jaldavan.madfut.R

class EntryListAdapter : BaseAdapter() {

    var entries = listOf<OpponentRecord>()

    /**
     * Both branches give entries.size, so an empty list yields 0 either way.
     */
    override fun getCount() = if (entries.isEmpty()) 0 else entries.size

    override fun getItem(position: Int) = entries[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused and only a null convertView is inflated; false keeps the
        // inflater from attaching it, because the list adds it.
        var view = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(parent.context)
            view = inflater.inflate(R.layout.item_list_entry, parent, false)!!
        }

        val entry = entries[position]

        val badge = view.findViewById<ImageView>(R.id.badge)
        badge.setImageOrResource(ResourceUtils.getBadgeResId(entry.badgeName))
        view.findViewById<TextView>(R.id.entryTitle).text = entry.username

        // Set again on every bind, so a recycled row acts on its current entry.
        view.setPressFeedback(0.7f, onRelease = { FriendsStore.acceptInvite2(entry) })

        return view
    }
}
