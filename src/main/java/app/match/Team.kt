/*
 * Models a cup team: its squad, three derived strength ratings and its league record. loadPlayers
 * rebuilds the squad from the stored player ids, tactic entries and evolved players, then derives
 * rating, forwardRating and backRating. addResult accumulates goals and results, and getPoints and
 * getRank derive standings from them. An id of -1 marks a placeholder whose name is fixed.
 */
package app.match

import app.util.toArrayList
import app.draft.AppServices
import app.models.UserInfo
import app.squad.PlayerCache
import app.core.players.calculateFormationScore
import app.core.players.meanRatingDeviationAboveAverage
import app.state.AppState
import app.state.MatchResult
import app.state.PositionGroups
import app.ui5.ResourceUtils
import app.util.ValueConverter
import com.jaldavan.madfut.realm.Player
import kotlin.random.Random

class Team() {

    @JvmField var id: Int = 0

    @JvmField var startingPlayers: List<Player> = emptyList()
    @JvmField var substitutes: List<Player> = emptyList()

    @JvmField var rating: Float = 0f
    @JvmField var forwardRating: Float = 0f
    @JvmField var backRating: Float = 0f

    @JvmField var tier: Int = 0
    @JvmField var reserveCount: Int = 0
    @JvmField var rank: Int = 0

    @JvmField var wins: Int = 0
    @JvmField var draws: Int = 0
    @JvmField var losses: Int = 0
    @JvmField var goalsFor: Int = 0
    @JvmField var goalsAgainst: Int = 0
    @JvmField var cleanSheets: Int = 0

    @JvmField var badge: String = ""
    @JvmField var name: String = ""

    @JvmField var formation: String = ""
    @JvmField var playerIds: List<String> = emptyList()
    /**
     * Each entry must contain a comma. Its second part is converted to an int through
     * ValueConverter with 0 as the default, and that int is passed with the first part to
     * playerAtRating.
     */
    @JvmField var tacticIds: List<String> = emptyList()
    @JvmField var pool: List<Player> = emptyList()
    @JvmField var evoTypes: Map<String, String> = emptyMap()

    // Placeholder team without a real id.
    constructor(placeholder: Any?) : this() {
        this.id = -1
    }

    // A generated opponent: its name, badge, formation and player ids; the id is set by the caller.
    constructor(name: String, badge: String, formation: String, playerIds: List<String>) : this() {
        this.name = name
        this.badge = badge
        this.formation = formation
        this.playerIds = playerIds
    }

    fun getBadge(): Int {
        // A real team shows its own badge only while AppState.counter is nonzero, falling back to
        // the default badge when no drawable matches. Otherwise the user's badge is returned.
        if (this.id != -1) {
            if (AppState.counter != 0) {
                return ResourceUtils.findDrawableId(this.badge) ?: ResourceUtils.getDrawableId("specialbadgedefault")
            }
        }
        return UserInfo.badge()
    }

    fun getName(): String = if (this.id == -1) "Riverside Athletic" else this.name

    /** The badge's name, as the backup records the final's opponent. */
    val badgeName: String get() = badge

    /**
     * Three points for a win and one for a draw: 4 wins and 2 draws give 14.
     */
    fun getPoints(): Int = (this.wins * 3) + this.draws

    /**
     * One-based position in the current cup's team list, or 0 when this id is absent.
     */
    fun getRank(): Int = AppServices.currentCup().teams.indexOfFirst { it.id == this.id } + 1

    fun isPlaceholder(): Boolean = this.id == -1

    fun loadPlayers() {
        // Ids that are not found fall back to a random cached player, so the list keeps one entry
        // per id.
        val loaded = this.playerIds.map { id ->
            Player.findById(id) ?: PlayerCache.allPlayers().random(Random)
        }.toArrayList()

        val tactics = this.tacticIds.map { it.split(",") }.map { parts ->
            AppServices.ltm().playerAtRating(ValueConverter.toIntOrDefault(0, parts[1]), parts[0])
        }

        // A tactic player with the same id replaces the loaded one at that index.
        loaded.forEachIndexed { index, current ->
            tactics.firstOrNull { it.id == current.id }?.let { loaded[index] = it }
        }

        // Ids ending in evo use the pooled player only when an evo type is known and that player
        // can still evolve; otherwise a random player takes the slot.
        this.playerIds.forEachIndexed { index, id ->
            if (id.takeLast(3) == "evo") {
                val existing = this.pool.firstOrNull { it.id == id }
                val evoType = this.evoTypes[id]
                if (existing == null || evoType == null || !AppServices.evosHelper().canEvolve(existing, evoType)) {
                    loaded[index] = PlayerCache.allPlayers().random(Random)
                } else {
                    loaded[index] = existing
                }
            }
        }

        // With fewer than 18 players the two lists overlap: 15 players give starters 0–10 and
        // substitutes 8–14.
        this.startingPlayers = loaded.take(11)
        this.substitutes = loaded.takeLast(7)

        val formationScore = calculateFormationScore(this.formation, this.startingPlayers)
        // The overall rating adds the deviation across every loaded player, substitutes included,
        // to the formation score of the starters.
        this.rating = formationScore + meanRatingDeviationAboveAverage(loaded)

        val forwardGroup = loaded.filter { it.position in PositionGroups.forwardsAndMidfield }
        this.forwardRating = meanRatingDeviationAboveAverage(forwardGroup)

        val defensiveGroup = loaded.filter { it.position in PositionGroups.defensiveLine }
        this.backRating = meanRatingDeviationAboveAverage(defensiveGroup)
    }

    fun addResult(scored: Int, conceded: Int) {
        this.goalsFor += scored
        this.goalsAgainst += conceded
        // A clean sheet is counted only for a match with nothing conceded.
        this.cleanSheets += if (conceded == 0) 1 else 0

        // Any result other than a win or a draw counts as a loss.
        when (MatchResult.fromScores(scored, conceded)) {
            MatchResult.win -> this.wins++
            MatchResult.draw -> this.draws++
            else -> this.losses++
        }
    }
}
