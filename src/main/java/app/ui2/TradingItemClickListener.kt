/*
 * Handles a tap on an inbox row by adding that row's id to the trading helper's selection, saving
 * the selection and redrawing the list.
 */
package app.ui2

import android.view.View
import android.widget.AdapterView
import app.draft.AppServices
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.viewAt

class TradingItemClickListener(val owner: MessageInboxView) :
  AdapterView.OnItemClickListener {
  override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    val squadId = owner.allMessageIds[position].toInt()
    // Repeat ids are ignored and the selection stops at 6, so later taps do nothing; an added row
    // is dimmed to 0.5 after updateMessages.
    if (squadId !in AppServices.getTradingHelper().selectedIds &&
      AppServices.getTradingHelper().selectedIds.size < 6
    ) {
      AppServices.getTradingHelper().selectedIds.add(squadId)
      PrefsStore.putList(
        AppServices.getTradingHelper().selectedIds, StorageKey.tradingMessageIds
      )
      owner.updateMessages()
      owner.listView.viewAt(position)?.alpha = .5f
    }
  }
}
