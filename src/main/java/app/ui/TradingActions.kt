/*
 * Runs one of three actions on a TradingFriendsFragment, picked by kind. The result is returned as
 * Any so the object can serve as a no-argument callback. Kind 0 clears the selection, kind 1 finds
 * a ListView in the fragment's root view, and any other kind sends a trade invite to the selected
 * friend.
 */
package app.ui

import android.widget.ListView
import app.draft.AppServices
import app.model.UiEvent
import app.online.TradeInvites

class TradingActions(val fragment: TradingFriendsFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            fragment.clearSelection(true)
            Unit
        }
        1 -> fragment.rootView.findViewById<ListView>(2131298205)
        else -> {
            val selected = fragment.selectedIndex
            if (selected != null) {
                // The index is read against whichever list view holds the selection. getOrNull
                // gives null for an out-of-range index, so a stale index sends nothing.
                val source = if (fragment.selectedListView == fragment.recentListView) {
                    AppServices.friendsList().recentFriends
                } else {
                    AppServices.friendsList().friends
                }
                val entry = source.getOrNull(selected)
                if (entry != null) {
                    AppServices.uiTracker().track(UiEvent.tradingSendInvite)
                    AppServices.friendsList()
                    TradeInvites.send(entry.id)
                    fragment.clearSelection(true)
                }
            }
            Unit
        }
    }
}
