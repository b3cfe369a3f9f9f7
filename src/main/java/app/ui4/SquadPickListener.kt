/*
 * Click handler for the message list that turns a row position into an id and stores it in the
 * shared trading helper's id list and in preferences.
 */
package app.ui4

import android.view.View
import android.widget.AdapterView
import app.draft.AppServices
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.getChildViewAt

/**
 * Adds the tapped item's id to the saved trading message ids (at most six) and dims its row.
 */
class SquadPickListener(val listFragment: MessageBoxView) : AdapterView.OnItemClickListener {

    override fun onItemClick(av: AdapterView<*>?, v: View?, position: Int, id: Long) {
        // The position indexes senderUserIdsList directly, so that list must stay in step with the
        // adapter's rows.
        val playerIndex = (listFragment.senderUserIdsList[position] as Number).toInt()
        // An id that is already chosen, or a list that already holds six, returns before anything
        // is saved, refreshed or dimmed.
        if (AppServices.getTradingHelper().messageIds.contains(playerIndex)) {
            return
        }
        if (AppServices.getTradingHelper().messageIds.size >= 6) {
            return
        }
        AppServices.getTradingHelper().messageIds.add(playerIndex)
        PreferenceStore.put(AppServices.getTradingHelper().messageIds, StorageKey.tradingMessageIds)
        listFragment.refreshMessages()
        val listView = listFragment.listView
        val itemView = getChildViewAt(listView, position)
        itemView?.alpha = 0.5f
    }
}
