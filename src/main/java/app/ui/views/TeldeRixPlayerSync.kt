/*
 * Copies the duel screen's current players into its event, then moves the duel on according to
 * phase and result. In the control phase the players become the first and second choices, and a
 * win or loss sets attack and defense goal flags in opposite order. In any other phase they become
 * the third and fourth choices, a decisive side may set the role, and the background always slides
 * in.
 */
package app.ui.views

import app.state.Focus
import app.model.Location
import app.state.MatchResult
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class TeldeRixPlayerSync(
    val phase: Focus,
    val result: MatchResult,
    val screen: TeldeRixDuelScreen,
    val tiebreak: Boolean,
) : Function0<Unit> {
    override operator fun invoke() {
        if (this.phase == Focus.control) {
            this.screen.event.firstChoice = this.screen.playerLeft
            this.screen.event.secondChoice = this.screen.playerRight
            if (this.result == MatchResult.win) {
                this.screen.computeGoalFlags(Focus.attack, Focus.defense)
            } else if (this.result == MatchResult.loss) {
                this.screen.computeGoalFlags(Focus.defense, Focus.attack)
            } else if (this.result == MatchResult.draw && this.tiebreak) {
                this.screen.slideInDuelBackground()
            }
        } else {
            this.screen.event.thirdChoice = this.screen.playerLeft
            this.screen.event.fourthChoice = this.screen.playerRight
            if (this.result == MatchResult.win && this.phase == Focus.attack) {
                this.screen.event.role = Location.left
            } else if (this.result == MatchResult.loss && this.phase == Focus.defense) {
                this.screen.event.role = Location.right
            }
            this.screen.slideInDuelBackground()
        }
    }
}
