package app.trading

import android.view.View
import android.widget.AdapterView

class FavoritesClickListener(private val fragment: TradingFriendsFragment) : AdapterView.OnItemClickListener {

	/**
	 * selectedPosition holds the selected row. Tapping it again clears the selection; tapping another
	 * row clears it and then selects the tapped one.
	 */
	override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
		val friendsFragment = fragment
		val selected = friendsFragment.selectedPosition
		if (selected == null) {
			friendsFragment.selectItem(friendsFragment.favoritesListView, position)
		} else if (selected == position) {
			friendsFragment.clearSelection(true)
		} else {
			friendsFragment.clearSelection(false)
			friendsFragment.selectItem(friendsFragment.favoritesListView, position)
		}
	}
}
