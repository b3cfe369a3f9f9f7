/*
 * Callback for LeagueKnockoutView, switched by mode: mode 0 returns the middleground container,
 * and any other mode locks both choice buttons, sets the cup style to league and starts the cup.
 */
package app.ui2

import android.view.View
import app.actions.galdeRex
import app.actions.galdeRexFragment
import app.model.MatchMode
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R

// Mode 0 looks up a view; any other mode picks the league cup style.
class LeagueSelectAction(
        val owner: LeagueKnockoutView, val mode: Int)
    : Function0<Any?> {

    override fun invoke(): Any? {

        return when (mode) {

            0 -> owner.findViewById<View>(R.id.middlegroundContainer)

            else -> {

                // Both buttons are disabled before the cup starts, so a second choice cannot
                // follow.
                ViewExtensions.setTouchEnabled(owner.leagueButton, false)
                ViewExtensions.setTouchEnabled(owner.knockoutButton, false)
                galdeRex.cupStyle = MatchMode.league
                galdeRexFragment.startCup()
                Unit
            }
        }
    }
}
