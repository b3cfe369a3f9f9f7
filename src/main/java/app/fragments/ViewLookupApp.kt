package app.fragments

import android.view.View
import app.draft2.LeagueTableFragment
import app.draft3.DraftCupsFragment
import app.market.ClickerGuard
import app.screens.NationUsernameFragment
import app.state.AppState
import com.jaldavan.madfut.R

/**
 * Resolves a view or runs an action on the target selected by selector: the selectors the app
 * constructs (the others stay in ViewLookupInternals). A mismatched target throws
 * ClassCastException.
 */
class ViewLookup(val target: Any, val selector: Int) : () -> Any? {
    override operator fun invoke(): Any? = when (selector) {
        4 -> (target as NationUsernameFragment).rootView.findViewById<View>(R.id.removeUsername)
        9 -> (target as LeagueTableFragment).run {
            // The model is reset before refreshLeague so the table is rebuilt from the reset
            // state, and the black screen is hidden only after that.
            AppState.blinkingCard.reset()
            refreshLeague()
            ClickerGuard.hideBlackScreen()
            Unit
        }
        12 -> (target as DraftCupsFragment).rootView.findViewById<View>(R.id.layout)
        6 -> (target as app.backup.BackupConfirmFragment).rootView.findViewById<View>(R.id.confirmButton)
        else -> null
    }
}
