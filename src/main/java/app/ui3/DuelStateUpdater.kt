/*
 * Callable that writes a finished duel's two players into the screen's event and moves the screen
 * on. A control duel stores them as the starting player and first substitute, then hands the
 * follow-up to prepareNoGoal or slides off. An attack or defense duel stores them as the second
 * and third substitutes, sets the event role when a goal was scored or conceded, and always slides
 * off.
 */
package app.ui3

import app.state.Focus
import app.state.MatchResult
import app.model.Location
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class DuelStateUpdater(
    private val side: Focus,
    private val result: MatchResult,
    private val screen: TeldeRixDuelScreen,
    private val flag: Boolean

) : () -> Unit {

    // ---- Logic ----
    override fun invoke() {

        // ---------- Goal logic ----------
        if (side == Focus.control) {
            // The main pair; the assist duel that follows (selectPlayers) leaves these two out
            // of its candidates.
            screen.event.startingPlayer = screen.playerLeft
            screen.event.firstSubstitute = screen.playerRight
            if (result == MatchResult.win) {
                // Winning control passes attack first and defense second; a loss passes them the
                // other way round.
                screen.prepareNoGoal(Focus.attack, Focus.defense)

            } else if (result == MatchResult.loss) {
                screen.prepareNoGoal(Focus.defense, Focus.attack)

            }
            else if(result == MatchResult.draw && flag) {
                // A draw without the flag neither prepares a follow-up nor slides off here.
                screen.slideOff()
            }

        } else {
            screen.event.secondSubstitute = screen.playerLeft
            screen.event.thirdSubstitute = screen.playerRight

            if (result == MatchResult.win && side == Focus.attack) {
                screen.event.role = Location.left
            } else if (result == MatchResult.loss && side == Focus.defense) {
                screen.event.role = Location.right
            }

            // Finally slide off
            screen.slideOff()
        }
    }
}
