/*
 * Feeds a ListView one row per message id, with the id as the row text and already read rows drawn
 * at half opacity. Assigning messageIds does not notify the list, so the caller has to trigger a
 * refresh.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.draft.AppServices
import com.jaldavan.madfut.R

class MessageIdAdapter() : BaseAdapter() {

    /** The form the lazy factories build it with (the compiled default-constructor marker, always null). */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Any?) : this()

    var messageIds: List<String> = emptyList()

    override fun getCount(): Int {
        if (messageIds.isEmpty()) {
            return 0
        }
        return messageIds.size
    }

    override fun getItem(position: Int): Any {
        return messageIds[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var view = view
        if (view == null) {
            // A view is inflated only when the list has none to recycle, and a recycled row is
            // rebound below.
            view = LayoutInflater.from(parent.context).inflate(R.layout.trading_messages_list_item_layout, parent, false)
        }

        val messageId = messageIds[position]
        view!!.findViewById<TextView>(R.id.book_name_textView).text = messageId

        val insetIds = AppServices.tradingHelper.readIds
        // The read check indexes the inbox list at the same position rather than messageIds, so
        // both lists must share order and the inbox must be at least as long.
        val messageView = (AppServices.messageInbox.value).allMessageIds[position]

        view.alpha = if (insetIds.contains(messageView)) 0.5f else 1f

        return view
    }
}
