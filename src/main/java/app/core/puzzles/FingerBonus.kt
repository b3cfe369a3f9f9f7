package app.core.puzzles

import app.market.ObfuscatedInt
import app.state.AppState

/**
 * The current puzzle's bonus as the finger hint shows it: the points each matching card earns and
 * the team the bonus condition asks for, whose TeamNames key is "<league>_<club>" (the condition's
 * type and value, e.g. "club_5").
 */
class FingerBonus(val points: ObfuscatedInt, val team: Team) {
    class Team(val league: String, val club: Int)
}

fun AppState.fingerBonus(): FingerBonus = FingerBonus(
    currentPuzzle.bonusPointsEach,
    FingerBonus.Team(currentPuzzle.bonusCondition.type, currentPuzzle.bonusCondition.value)
)
