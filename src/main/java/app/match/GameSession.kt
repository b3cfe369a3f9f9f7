/*
 * Holds a match session's mode and active flag; the mode passed in replaces the default
 * guessPlayer.
 */
package app.match

import app.state.PlayerAttribute
import java.util.UUID

class GameSession(mode: Mode) {
    var mode: Mode = Mode.guessPlayer
    var active: Boolean = true

    init {
        val rating = PlayerAttribute.rating
        UUID.randomUUID().toString()
        this.mode = mode
    }

    enum class Mode {
        none,
        guessPlayer,
        chooseHighest,
        chooseAction,
        oneOnOne,
        chooseDirection,
        superSub,
        parkTheBus,
        allOutOnAttack;

        /**
         * oneOnOne and chooseDirection weigh 29, chooseAction, chooseHighest and guessPlayer weigh
         * 14, and every other mode weighs 0.
         */
        fun getProbability(): Int = when (this) {
            oneOnOne, chooseDirection -> 29
            chooseAction, chooseHighest, guessPlayer -> 14
            else -> 0
        }
    }
}
