package app.challenge2

import app.draft.AppServices
import app.match.MatchCommentary
import app.match.MatchEvent
import app.model.Location
import app.state.AppState
import app.state.GameMode
import com.jaldavan.madfut.realm.Player

/**
 * The draft match just played, as the draft objectives read it: in a draft league the quick-sim
 * match (its events), otherwise the draft cup match (the events it showed). The user's side is
 * the left one in both.
 */
object MatchSimulation {
    /** The user's goals, each as its scorer and assister. */
    private fun goals(): List<Pair<Player, Player?>> =
        if (AppState.mode == GameMode.draftLeague) {
            AppServices.quickSimFragment.events
                .filter { it.type == MatchEvent.EventType.goal && it.side == Location.left }
                .map { it.player to it.assist }
        } else {
            AppServices.galdeRexMatchFragment.shownEvents
                .filter { it.eventType == MatchCommentary.EventType.goal && it.side == Location.left }
                .map { it.primaryPlayer to it.assistPlayer }
        }

    /** The user's scorers, one entry per goal (a player with two goals stands twice). */
    fun goalScorers(): List<Player> = goals().map { it.first }

    /** The match's top scorer and top assister on the user's side. */
    val lastMatch: MatchSummary
        get() {
            val goals = goals()
            return MatchSummary(
                topOf(goals.map { it.first }) ?: Player(),
                topOf(goals.mapNotNull { it.second }),
            )
        }

    /** The player standing most often in the list (the first of equals), none for an empty list. */
    private fun topOf(players: List<Player>): Player? =
        players.groupBy { it.id }.values.maxByOrNull { it.size }?.first()

    class MatchSummary(val topScorer: Player, val topAssister: Player?)
}
