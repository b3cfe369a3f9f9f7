package app.first

import app.draft.AppServices
import app.player.utils.calculateFormationScore
import com.jaldavan.madfut.realm.Player

/** Scores a Draft Duos pick for the AI: the lineup's formation chemistry with the candidate in one slot. */
class PlayerScorer {
    fun positionScore(position: Int, candidate: Player, lineup: List<Player>): Int {
        val squad = ArrayList(lineup)
        squad[position] = candidate
        return calculateFormationScore(AppServices.draftFragment.formation, squad)
    }
}
