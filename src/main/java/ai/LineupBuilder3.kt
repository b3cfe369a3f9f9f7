/*
 * Builds an 11-player lineup for a named formation from cached player tables grouped by rating,
 * grouped by position tag, and holding the best rating per position. buildLineup resets the shared
 * per-call state (lineupPlayers, usedIds, positionIds, slotIndices), then fills the slots in
 * random order, adding each chosen baseId to usedIds so later slots skip it via
 * FallbackAdapter.containsPlayer. A team rating of 85 or less picks from one random league or
 * nation, stepping the rating down. Higher ratings take a target from the shuffled user ratings,
 * gather candidates, and keep whichever maximises calculateFormationScore.
 */
package ai

import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.player.utils.calculateFormationScore
import app.player.utils.filterPlayable
import app.player.utils.resetRatingBonuses
import app.squad.PlayerCache
import app.telemetry.FallbackAdapter
import app.ui3.PrefsStore
import app.util.RandomUtils
import com.jaldavan.madfut.realm.Player
import java.util.Collections
import java.util.HashSet
import kotlin.random.Random

class LineupBuilder3 {

    var formation = ""
    val maxCandidates = 15

    val playersByLine by lazy { PlayerCache.allPlayers.groupBy { it.rating } }
    val playersByPosition by lazy { AppServices.formationData().formations.values.flatten().distinct().associateWith { pos -> PlayerCache.allPlayers.filter { it.hasTag(pos) }.sortedByDescending { it.rating } } }
    val positionRatings by lazy { HashMap<String, Int>().apply { playersByPosition.forEach { (pos, players) -> players.maxOfOrNull { it.rating }?.let { put(pos, it) } } } }

    var teamRating = 0
    var shuffledIds = ArrayList<Int>()
    var lineupPlayers = ArrayList<Player>()
    val usedIds = HashSet<Int>()
    var positionIds: List<String> = emptyList()
    var slotIndices: List<Int> = emptyList()
    var benchSize = 11

    fun buildLineup(formation: String, userPlayers: List<Player>): ArrayList<Player> {
        this.formation = formation
        // Only teldeRix mode uses the squad rating. Other modes get 100, which always takes the
        // else branch below.
        if (AppState.mode == GameMode.teldeRix) { teamRating = AppState.teldeRix.squad.rating() }
        else { teamRating = 100 }
        val ratings = userPlayers.map { it.rating }
        shuffledIds = RandomUtils.toArrayList(ratings); Collections.shuffle(shuffledIds)
        lineupPlayers = RandomUtils.toArrayList((0..10).map { Player() })
        // Random slot order means no slot consistently gets first pick while usedIds grows.
        usedIds.clear(); positionIds = AppServices.formationData().formations[formation]!!; slotIndices = (0..10).shuffled()
        benchSize = maxOf(RandomUtils.randomInt(3, 5), userPlayers.filterPlayable().size)
        if (teamRating <= 85) {
            // Ratings 78 to 85 force the league filter; below 78 league or nation is a coin flip.
            val highRated = if (teamRating >= 78) 1 else 0
            val leagueId = listOf(13, 53, 31, 19, 16).random()
            val nationId = listOf(52, 54, 14, 18, 21, 27, 34, 38, 45, 7, 95).random()
            val useLeague = Random.nextBoolean() || highRated != 0
            for (n in slotIndices) {
                var score = teamRating
                val pid = positionIds[n]
                var bestRaw: Player? = null
                // step down through the ratings until a player fitting league or nation turns up
                while (bestRaw == null && score >= 47) {
                    // Special-league players pass regardless of league or nation. With teamRating
                    // 80 this tries ratings 80, 79 and so on, at most 34 ratings down to 47.
                    val result = playersByLine[score].orEmpty().filter { it.hasTag(pid) && ((useLeague && it.leagueId == leagueId || !useLeague && it.nationId == nationId) || it.isSpecialLeague) && !FallbackAdapter.containsPlayer(it, usedIds)
                    }
                    bestRaw = RandomUtils.randomOrNull(result)
                    score--
                }
                // Falls back to the highest-rated tagged player at or below teamRating not yet
                // used.
                if (bestRaw == null) { bestRaw = playersByPosition[positionIds[n]]!!.first { it.rating <= teamRating && !FallbackAdapter.containsPlayer(it, usedIds) } }
                lineupPlayers[n] = bestRaw; usedIds.add(bestRaw.baseId)
            }
        } else {
            for (n in slotIndices) {
                Player()
                val pos = positionIds[n]
                val size = lineupPlayers.filterPlayable().size
                var row: List<Player>
                if (shuffledIds.isEmpty()) {
                    // Without user ratings, up to 15 random tagged players, fewer once used ones
                    // are removed.
                    row = playersByPosition[pos]!!.shuffled().take(maxCandidates).filter { !FallbackAdapter.containsPlayer(it, usedIds) }
                } else {
                    val pos2 = shuffledIds[n]
                    // For teamRating 90 and a position best of 88 this gives min(87, 86) = 86.
                    val ratingCap = minOf(teamRating - 3, (positionRatings[pos] ?: 85) - 2)
                    // Example: in fatalDraft with 10 or fewer draft games played, a user rating of
                    // 82 targets 80. Outside a draft, a loss streak of 2 gives max(80, 75) = 80
                    // and of 3 or more max(79, 75) = 79.
                    val targetRating = when {
                        AppState.mode == GameMode.fatalDraft -> { if (PrefsStore.getInt(6, StorageKey.teldeRixDraftGamesPlayed) > 10) { if (PrefsStore.getInt(6, StorageKey.teldeRixLossStreak) >= 1) pos2 - 1 else pos2 } else pos2 - 2 }
                        !AppState.teldeRix.isDraft() -> {
                            val capped = if (AppServices.teldeRixHelper().gamesPlayed() <= 10) pos2 else maxOf(pos2, ratingCap)
                            if (PrefsStore.getInt(6, StorageKey.teldeRixLossStreak) == 2) maxOf(pos2 - 2, 75)
                            else if (PrefsStore.getInt(6, StorageKey.teldeRixLossStreak) >= 3) maxOf(pos2 - 3, 75)
                            else capped
                        }
                        AppServices.teldeRixHelper().gamesPlayed() > 10 -> { if (PrefsStore.getInt(6, StorageKey.teldeRixLossStreak) >= 1) pos2 - 1 else pos2 }
                        else -> pos2 - 2
                    }
                    // Local copy so collected candidates are excluded from each other without
                    // marking them used for later slots.
                    val used = HashSet<Int>(usedIds)
                    val collected = mutableListOf<Player>()
                    val byPos = playersByLine[targetRating].orEmpty().shuffled().filter { it.hasTag(pos) }
                    val below = playersByLine[targetRating - 1].orEmpty()
                    val above = playersByLine[targetRating + 1].orEmpty()
                    var nearby = above.plus(below).shuffled().filter { it.hasTag(pos) }
                    // too few neighbours: widen the rating window on both sides
                    if (nearby.size <= 3) {
                        // First step from 2 to 10 whose rating has at least two tagged players,
                        // else 1; the pool then takes every rating from 1 up to that step.
                        // Example: target 80 with two tagged players at 77 widens below to 79, 78
                        // and 77.
                        val belowSteps = (2..10).firstOrNull { step ->
                            playersByLine[targetRating - step].orEmpty().filter { it.hasTag(pos) }.size >= 2
                        } ?: 1
                        val aboveSteps = (2..10).firstOrNull { step ->
                            playersByLine[targetRating + step].orEmpty().filter { it.hasTag(pos) }.size >= 2
                        } ?: 1
                        val belowPool = (1..belowSteps).map { playersByLine[targetRating - it].orEmpty() }.flatten()
                        val abovePool = (1..aboveSteps).map { playersByLine[targetRating + it].orEmpty() }.flatten()
                        nearby = abovePool.plus(belowPool).shuffled().filter { it.hasTag(pos) }
                    }
                    // Only the neighbour pool is limited to teamRating; exact-rating byPos players
                    // are not.
                    val affordable = nearby.filter { it.rating <= teamRating }
                    // Up to 15 distinct picks, exact-rating players first, then affordable
                    // neighbours.
                    for (repeat in 0 until maxCandidates) {
                        val pick = byPos.firstOrNull { !FallbackAdapter.containsPlayer(it, used) }
                            ?: affordable.firstOrNull { !FallbackAdapter.containsPlayer(it, used) }
                        if (pick != null) {
                            used.add(pick.baseId)
                            collected.add(pick)
                        }
                    }
                    if (collected.isEmpty()) {
                        // Last resort: the first unused tagged player in the whole cache, whatever
                        // their rating.
                        collected.add(PlayerCache.allPlayers.first { !FallbackAdapter.containsPlayer(it, used) && it.hasTag(pos) })
                    }
                    row = collected.shuffled()
                }
                // Once placed playable players reach benchSize, special-league candidates are
                // dropped unless that would empty the row.
                if (row.any { it.isSpecialLeague }) { val filtered = row.filter { !it.isSpecialLeague || size < benchSize }; if (filtered.isNotEmpty()) row = filtered }
                // Candidates are scored after their rating bonuses are reset.
                row.resetRatingBonuses()
                // score each candidate in the slot, then put the previous player back
                val list = row.map { player ->
                    val previous = lineupPlayers[n]
                    lineupPlayers[n] = player
                    val score = calculateFormationScore(this.formation, lineupPlayers)
                    lineupPlayers[n] = previous
                    score
                }
                val bestScore = list.maxOrNull() ?: 0
                val bestRow = row.withIndex().filter { (index, _) -> list[index] == bestScore }
                // Ties on the best score are broken at random.
                val bestElem = bestRow.map { it.value }.random()
                lineupPlayers[n] = bestElem; usedIds.add(bestElem.baseId)
            }
        }
        // Returns the builder's own list.
        return lineupPlayers
    }
}
