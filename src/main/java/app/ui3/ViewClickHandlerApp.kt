package app.ui3

import android.view.View
import app.fragments.BadgesFragment
import app.ui5.getIntTag
import app.jalmenex.PackOpenerFragment

/**
 * Kind selects the handler: 4 turns the badges pager to the tapped tab, any other kind shows the
 * pack opener's jalmenex. The kinds nothing in the app builds stay in ViewClickHandlerInternals.
 */
class ViewClickHandler(val target: Any, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            4 -> {
                val fragment = target as BadgesFragment
                val v = p1 as View
                // The club view is closed before the page changes.
                if (fragment.hasSelectedClub()) fragment.showClubs()
                // The tapped view's int tag is the page index; the pager's listener records the
                // page it lands on.
                fragment.pager.setCurrentItem(v.getIntTag(), true)
            }
            else -> {
                (target as PackOpenerFragment).revealPlayers()
            }
        }
        return Unit
    }
}
