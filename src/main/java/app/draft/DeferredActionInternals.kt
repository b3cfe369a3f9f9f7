package app.draft

import android.util.TypedValue
import androidx.core.view.children
import app.state.AppState
import app.market.FragmentNavigator
import app.ui2.CardAdapter
import app.ui2.GestureTouchListener
import app.ui2.SwipeDownTouchListener
import app.ui4.ZenneTecDialog
import app.ui4.RatingDialogView
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui5.toggleBanner

// Several small no-argument actions in one class; [kind] selects which one runs.
class DeferredActionInternals(@JvmField val kind: Int) : () -> Any? {
    /**
     * Each call runs the branch again, so kinds 0, 1, 5, 6 and 11 build a new object every time
     * and kind 15 builds a new map. The result type depends on kind. Any value outside 0..16 falls
     * to the else branch and shows "TradingMenu". All kinds but 3, 4, 5 and 14 are handed to
     * DeferredAction.
     */
    override fun invoke(): Any? = when (kind) {
        3 -> FragmentNavigator.navigateAnimated(2, AppServices.navigationHost().target)
        // Alpha 1f makes the trading content fully opaque.
        4 -> { AppServices.tradingFragment().contentView().alpha = 1f }
        5 -> SwipeDownTouchListener(null)
        // Re-enables the continue button on the active screen.
        14 -> AppServices.activeScreen().continueButton.setInteractive(true)
        else -> DeferredAction(kind)()
    }
}
