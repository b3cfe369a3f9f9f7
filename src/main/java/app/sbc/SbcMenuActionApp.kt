package app.sbc

import app.draft.AppServices
import app.adapters.TradingFriendsAdapter
import app.market.FragmentNavigator
import app.state.AppState
import app.trading.TradingMenuFragment
import app.ui2.ListRefreshAction
import app.ui3.showWithSlide
import app.ui5.setVisible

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
                val popup = AppServices.messageBoxView
                // The popup is marked open before its background is shown and the menu bar hidden.
                AppState.isPopupClosed = false
                popup.backgroundView.setVisible(true)
                AppServices.menuBar.hide()
                // The player's own message rows are refreshed on every opening; the list of
                // messages to send is filled once, by ListRefreshAction after the slide.
                popup.refreshMessages()
                showWithSlide(60, 0L, null, popup, popup.dialog, popup.backgroundView, null) { ListRefreshAction(popup, 0)() }
                Unit
            }
            3 -> {
                // When trading cannot be entered, the call does nothing and still returns Unit.
                if (TradingMenuFragment.isTradingAvailable()) {
                    FragmentNavigator.showFragment(6, "TradingInvites")
                }
                Unit
            }
            20 -> Unit
            else -> Unit
        }
    }
}
