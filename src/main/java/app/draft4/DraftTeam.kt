package app.draft4

import app.models.UserInfo
import app.sbc.TeamNames
import app.state.AppState
import app.state.MatchResult
import app.ui5.ResourceUtils
import com.jaldavan.madfut.realm.Player

/**
 * A team of a draft league: a club (or, when isClub is false, a nation) played by the computer, or
 * the user's drafted team, whose id is -1. The stored fields are the ones DraftLeagueStore saves;
 * the players are loaded from starting11Ids and subIds when the league is shown.
 */
class DraftTeam() {
    var isClub: Boolean = true
    var leagueId: Int = 0
    var id: Int = 0
    var formation: String = ""
    var formations: List<String> = emptyList()
    var starting11Ids: List<String> = emptyList()
    var subIds: List<String> = emptyList()

    var wins: Int = 0
    var draws: Int = 0
    var losses: Int = 0
    var goalsScored: Int = 0
    var goalsConceded: Int = 0
    var cleanSheets: Int = 0

    var overall: Float = 0f
    var attack: Float = 0f
    var defense: Float = 0f

    var startingPlayers: List<Player> = emptyList()
    var benchPlayers: List<Player> = emptyList()

    /** The players on the pitch and on the bench as a match goes on, set when it starts. */
    var squadSnapshot: List<Player> = emptyList()
    var benchSnapshot: List<Player> = emptyList()

    /** Ids of starters that are not taken off by a substitution. */
    var pickedIds: MutableSet<String> = HashSet()

    /** The user's draft: its rating and chemistry. */
    var draftRating: Float = 0f
    var draftChemistry: Int = 0

    constructor(id: Int) : this() {
        this.id = id
    }

    constructor(leagueId: Int, id: Int, formations: List<String>) : this() {
        this.leagueId = leagueId
        this.id = id
        this.formations = formations
    }

    fun isUser(): Boolean = id == -1

    fun points(): Int = wins * 3 + draws

    fun getName(): String = if (isUser()) UserInfo.username()
        else TeamNames.names[(if (isClub) "club_" else "nation_") + id] ?: ""

    fun getBadge(): Int = if (isUser()) UserInfo.badge()
        else ResourceUtils.getDrawableId((if (isClub) "club_large_" else "nation_large_") + id)

    /** One-based place in the current league's table; 0 when the team is not in it. */
    fun getPosition(): Int = AppState.objectiveModel.activeTeams.indexOfFirst { it.id == id } + 1

    /** The team on top of the table. */
    fun isQualified(): Boolean = getPosition() == 1

    /**
     * Ratings from the starting players: overall is their mean rating, attack and defense the
     * means of their attack and defense stats. No players leave the ratings as they were.
     */
    fun refresh() {
        if (startingPlayers.isEmpty()) return
        overall = startingPlayers.map { it.rating }.average().toFloat()
        attack = startingPlayers.map { it.attack }.average().toFloat()
        defense = startingPlayers.map { it.defense }.average().toFloat()
    }

    fun addScore(scored: Int, conceded: Int) {
        goalsScored += scored
        goalsConceded += conceded
        if (conceded == 0) cleanSheets++
        when (MatchResult.fromScores(scored, conceded)) {
            MatchResult.win -> wins++
            MatchResult.draw -> draws++
            else -> losses++
        }
    }
}
