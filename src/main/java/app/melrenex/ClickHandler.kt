/*
 * Wraps the owner squad fragment's swipe and boost-click handlers in lambdas, passing the swipe
 * direction on and ignoring the clicked view.
 */
package app.melrenex

import app.telderix.FatalMyClubSquadFragment
import android.view.View
import app.market.SwipeListener

class ClickHandler(private val owner: FatalMyClubSquadFragment) {
    val swipeHandler: (SwipeListener.SwipeDirection) -> Unit = { swipeDirection -> owner.onSwipe(swipeDirection) }

    val clickListener: (View) -> Unit = { _ ->
        owner.onBoostClicked()
    }
}
