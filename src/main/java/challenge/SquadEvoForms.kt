package challenge

import app.bonus.ConfigState
import app.draft2.DraftFragment
import app.draft2.SimulationFragment
import app.challenge2.MatchSimulation
import app.match.MatchEvent
import app.squad.Squad
import app.state.AppState
import app.model.Location
import app.telderix.FatalMatchFragment
import com.jaldavan.madfut.realm.Player

/**
 * Ids of cards that may evolve without meeting the requirement groups: the live cards (the live
 * updates' player ids), as the evolutions' other copy lets the updates helper's ids through.
 */
val ConfigState.evoExemptIds: List<String>
    get() = app.draft.AppServices.livePlayersManager.liveIds

/** The user's players that won their duels in the fatal match just played. */
val FatalMatchFragment.lastPlayers: List<Player> get() = duelWinners

/** The user's goal scorers of the draft league match just played (the left side is the user's). */
val SimulationFragment.goalScorers: List<Player> get() = scorerPlayers

/** The user's assisters of the draft league match just played. */
val SimulationFragment.assisters: List<Player>
    get() = events.filter { it.type == MatchEvent.EventType.goal && it.side == Location.left }.mapNotNull { it.assist }

/** The draft match just played, whose top scorer and assister the evo objectives check once per match. */
val MatchSimulation.lastResult: MatchSimulation.MatchSummary get() = lastMatch

/** The match's main player: its top scorer on the user's side. */
val MatchSimulation.MatchSummary.mainPlayer: Player get() = topScorer

/** The match's top assister on the user's side (none without an assisted goal). */
val MatchSimulation.MatchSummary.assistPlayer: Player? get() = topAssister

/** The squad builder's squad, whose players keep a clean sheet in a match played with it. */
val AppState.onlineDraft: Squad get() = AppState.playerPickModel

/** The squad's players, as the clean sheet objective checks them. */
fun Squad.cleanSheetPlayers(): List<Player> = resolvePlayers()

/** The draft's squad, as the clean sheet objective checks it. */
fun DraftFragment.cleanSheetPlayers(): List<Player> = getCardsCopy()
