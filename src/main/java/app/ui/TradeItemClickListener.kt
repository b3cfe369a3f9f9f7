/*
 * Handles a tap on a list row by toggling a selection on the owning fragment, with kind picking
 * which one. Kind 0 casts the owner to TradingFriendsFragment and selects within its recent list.
 * Any other kind casts it to ReportHackersFragment. Both branches follow the same rule: with
 * nothing selected the tapped row is selected, tapping the selected row clears it, and tapping a
 * different row clears the old selection and then selects the new row.
 */
package app.ui

import android.view.View
import android.widget.AdapterView
import app.market.AnimatedFragment
import app.trading.TradingFriendsFragment
import app.fragments.ReportHackersFragment

/**
 * The casts in onItemClick throw ClassCastException if kind does not match the real type of owner.
 */
class TradeItemClickListener(val owner: AnimatedFragment, val kind: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val owner1 = owner
        val kind1 = kind
        when (kind1) {
            0 -> {
                val fragment = owner1 as TradingFriendsFragment
                val selected = fragment.selectedPosition
                if (selected == null) {
                    val listView = fragment.recentListView
                    fragment.selectItem(listView, position)
                } else if (selected == position) {
                    fragment.clearSelection(true)
                } else {
                    // Clearing comes first, so the previous selection is dropped before the new
                    // position is set.
                    fragment.clearSelection(false)
                    val listView = fragment.recentListView
                    fragment.selectItem(listView, position)
                }
            }
            else -> {
                val fragment = owner1 as ReportHackersFragment
                val selected = fragment.selectedPosition
                if (selected == null) {
                    fragment.selectUser(position)
                } else if (selected == position) {
                    fragment.clearSelection(true)
                } else {
                    fragment.clearSelection(false)
                    fragment.selectUser(position)
                }
            }
        }
    }
}
