package app.optimizer

import app.core.players.calculateFormationScore
import app.draft.AppServices
import com.jaldavan.madfut.realm.Player

/** Scores a starting eleven with one slot swapped, for the duel AI's greedy squad rebuild. */
object SquadOptimizer {
    /** The formation's chemistry when [player] takes slot [index] of [starters] (the duel's formation). */
    fun chemistryIfPlaced(index: Int, player: Player, starters: List<Player>): Int {
        val squad = starters.toMutableList()
        squad[index] = player
        return calculateFormationScore(AppServices.zalbeDorFragment.formation, squad)
    }
}
