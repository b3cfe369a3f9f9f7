package app.sbc

import app.draft.AppServices
import app.adapters.TradingFriendsAdapter
import app.market.FragmentNavigator
import app.state.AppState
import app.state.Side
import app.ui.TradingMenuFragment
import app.ui2.ListRefreshAction
import app.ui3.hide
import app.ui3.setVisible
import app.ui3.showPopup

/**
 * The app's indexes of the unrelated actions (the others, SbcMenuActionInternals, stay out of the
 * build); the return type differs by index: Unit or an adapter.
 */
class SbcMenuAction(val index: Int) : () -> Any? {

    /**
     * The fragment argument is ignored; only the index is kept.
     */
    constructor(fragment: TradingMenuFragment, index: Int) : this(index)

    override fun invoke(): Any? {
        return when (index) {
            1 -> TradingFriendsAdapter()
            2 -> {
                val popup = AppServices.listPopup
                // The popup is marked open before its background is shown and the menu bar hidden.
                AppState.isPopupClosed = false
                popup.background.setVisible(true)
                AppServices.menuBar.hide()
                // The adapter is refilled from the repository only when needsReload is set;
                // otherwise the old items stay. updateContent runs in both cases.
                if (popup.needsReload) {
                    val adapter = popup.adapter
                    adapter.items = AppServices.cardRepository.filter(popup.filterKey, Side.left)
                    popup.adapter.notifyDataSetChanged()
                }
                popup.updateContent()
                showPopup(60, 0L, null, popup, popup.dialog, popup.background, null, ListRefreshAction(popup, 0))
                Unit
            }
            3 -> {
                // When trading cannot be entered, the call does nothing and still returns Unit.
                if (TradingMenuFragment.canEnterTrading()) {
                    FragmentNavigator.showFragment(6, "TradingInvites")
                }
                Unit
            }
            20 -> Unit
            else -> Unit
        }
    }
}
