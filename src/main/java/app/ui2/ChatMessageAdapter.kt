/*
 * Feeds a list view one row per string in messages, writing it into the cell's messageLabel and
 * dimming rows whose id the trading helper already holds. Rows are matched to ids by position, so
 * MessageBoxView.allMessageIds must have an entry at every index that messages has.
 */
package app.ui2

import app.draft.AppServices
import app.ui4.MessageBoxView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.jaldavan.madfut.R

class ChatMessageAdapter : BaseAdapter() {

    var messages:List<String> = emptyList();
    override fun getCount(): Int {
        return if(messages.isEmpty()) 0 else messages.size;
    }

    override fun getItem(i: Int): Any {
        return messages[i];
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, reuseView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when the list supplies one; otherwise it inflates
        // cell_chat_message without attaching it, because the list attaches the row itself.
        val view:View = reuseView ?: LayoutInflater.from(parent.context).inflate(R.layout.cell_chat_message, parent, false)
        val message:String = messages[i]
        val messageLabel:TextView = view.findViewById(R.id.messageLabel)
        messageLabel.text = message
        // Dim messages whose id is already in the helper's list
        view.alpha = if(AppServices.getTradingHelper().messageIds.contains((AppServices.lazyObjectCache.value as MessageBoxView).allMessageIds[i])) 0.5f else 1.0f
       return view
    }
}
