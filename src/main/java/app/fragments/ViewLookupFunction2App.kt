package app.fragments

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup.BackupConfirmFragment
import app.draft2.LeagueTableFragment
import app.draft3.DraftCupsFragment
import app.telderix.PlayerPickFragment
import app.market.FragmentNavigator.postDelayed
import app.screens.NationUsernameFragment
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

/**
 * fl selects the action, and index is cast to the type that action expects: the kinds the app
 * constructs (the others stay in ViewLookupFunction2Internals). The result is a view, a list of
 * views, or Unit.
 */
class ViewLookupFunction2(val index: Any, val fl: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (fl) {
            // Side-effect-only branches return Unit rather than a view.
            1 -> {
                (index as ReportHackersFragment).clearSelection(true)
                return Unit
            }
            2 -> return (index as NationUsernameFragment).rootView.findViewById<TextView>(R.id.termsButton)
            3 -> return (index as BackupConfirmFragment).rootView.findViewById<ConstraintLayout>(R.id.headerView)
            // Returns all three CardBig views from the goals leaderboard as a list.
            8 -> return (index as LeagueTableFragment).let { fragment ->
                listOf(2131298529, 2131298530, 2131298531).map {
                    fragment.goalsLeaderboardView.findViewById<CardBig>(it)
                }
            }
            12 -> return (index as DraftCupsFragment).rootView.findViewById<View>(R.id.timerArea)
            21 -> {
                (index as PlayerPickFragment).let { fragment ->
                    for (i in 0 until fragment.cellViews.size) {
                        // Reveals are staggered by i * 600 each. For example, the third cell
                        // starts at 1200.
                        postDelayed(i * 600) { CardRevealAction(i, 1, fragment)() }
                    }
                }
                return Unit
            }
        }
        // An fl with no branch returns index unchanged.
        return index
    }
}
