/*
 * Runs one of two jobs for a MessageBoxView: mode 0 fills the adapter with formatted trade labels
 * and reloads the list, then sets loaded so that later calls skip the reload, and any other mode
 * returns the listView.
 */
package app.ui2

import app.ui4.MessageBoxView
import android.view.View
import app.draft.AppServices
import app.model.Location
import app.ui3.reloadData
import com.jaldavan.madfut.R

class ListRefreshAction(
    val dialog: MessageBoxView,
    val mode: Int
) : Function0<Any?> {

    override operator fun invoke(): Any? = when (mode) {
        0 -> {
            if (dialog.loaded) Unit
            else {
                dialog.adapter.messages = AppServices.tradingHelper.formatTradeLabels(dialog.allMessageIds, Location.left)
                dialog.listView.reloadData()
            }
            Unit.also { dialog.loaded = true }
        }

        else -> dialog.findViewById<View>(R.id.listView)
    }
}
