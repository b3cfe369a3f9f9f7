/*
 * Builds candidate squads by filling the empty slots of a base player list, then scores a squad
 * from its rating spread, league count, two shared bonus-condition counts and a formation score.
 * All lateinit fields must be set before pickReplacements or computeRating runs. The names and
 * players lists are indexed by the same slot numbers that indicesToFill holds. Filter checks
 * compare a player's colour, club, league or nation with a condition's attribute.
 */
package app.chat.zennetec

import app.draft.AppServices
import app.players.PlayerStore
import app.challenge3.SbcCondition
import app.player.utils.calculateFormationScore
import app.player.utils.countDistinctLeagues
import app.player.utils.ratingSpread
import app.core.players.PlayerUsageCheck
import app.util.RandomUtils
import com.jaldavan.madfut.realm.Player

class SquadSelector {
    lateinit var position: String

    lateinit var playersByName: Map<String, List<Player>>

    lateinit var usedIds: HashSet<Int>

    lateinit var names: List<String>

    lateinit var players: ArrayList<Player>

    lateinit var indicesToFill: List<Int>

    lateinit var filters: ArrayList<SbcCondition>

    /**
     * Only the first two filters are checked, and with fewer than two filters every player fails.
     */
    fun matchesAllFilters(player: Player): Boolean = filters.size >= 2 &&
        matchesFilter(player, filters[0]) && matchesFilter(player, filters[1])

    // Fills empty slots with unused players listed under the slot's name, falling back to a matching gold card
    fun pickReplacements(forceSpecialClub: Boolean): ArrayList<Player> {
        // A copy is filled, so players keeps its order.
        val candidates = ArrayList(players)
        // A copy of usedIds: every pick is recorded so no later slot reuses that baseId, while the
        // next candidate squad still starts from the base squad's ids.
        val avoidIds = HashSet(usedIds)

        for (slot in indicesToFill) {
            if (candidates[slot].isIdEmpty) {
                val positionName = names[slot]
                val samePosition = playersByName as Map<String, List<Player>>
                val specialCandidate = samePosition[positionName]?.firstOrNull {
                    // With forceSpecialClub set, only special-club players qualify here; otherwise
                    // this picks the first unused listed player, the same one the next fallback
                    // would pick.
                    !(forceSpecialClub && !it.isSpecialClub) &&
                        !PlayerUsageCheck.isUsed(it, avoidIds)
                }
                val replacement = specialCandidate ?: samePosition[positionName]?.firstOrNull {
                    !PlayerUsageCheck.isUsed(it, avoidIds)
                } ?: PlayerStore.pools().byName()["gold"]!!.first {
                    it.hasTag(positionName) && !PlayerUsageCheck.isUsed(it, avoidIds)
                }
                avoidIds.add(replacement.baseId)
                candidates[slot] = replacement
            }
        }
        return candidates
    }

    fun computeRating(players: ArrayList<Player>): Int {
        val spread = ratingSpread(players).toInt()
        val leagues = countDistinctLeagues(players)
        // evaluate updates shared state, so both calls must come before the counts are read below.
        AppServices.zenneTecState.bonusCondition1.evaluate(players)
        AppServices.zenneTecState.bonusCondition2.evaluate(players)
        val leftTotal = AppServices.zenneTecState.bonusCondition1.count
        val rightTotal = AppServices.zenneTecState.bonusCondition2.count
        val formationScore = calculateFormationScore(position, players)
        return AppServices.zenneTecState.pointsConfig.estimateCardValue(
            spread,
            leagues,
            leftTotal,
            rightTotal,
            0,
            formationScore,
        )
    }

    companion object {
        fun matchesFilter(player: Player, filter: SbcCondition?): Boolean {
            if (filter == null) return false
            // Club, league and nation attributes are parsed as integers, so a league filter with
            // attribute 13 matches leagueId 13, and a non-numeric attribute throws; unknown types
            // match nothing.
            return when (filter.type) {
                "color" -> player.color == filter.attribute
                "club" -> player.clubId == filter.attribute.toInt()
                "league" -> player.leagueId == filter.attribute.toInt()
                "nation" -> player.nationId == filter.attribute.toInt()
                else -> false
            }
        }
    }
}
