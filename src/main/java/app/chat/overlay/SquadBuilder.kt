/*
 * Holds one squad under construction: its label, slot positions, candidate lists per position, the
 * player list and the set of base ids already used. pickPlayers fills each listed slot that has no
 * player id from the candidate lists, falling back to the rare_gold pack. calculateScore turns a
 * squad into points using the ZenneTec controller's bonus conditions and config.
 */
package app.chat.overlay

import app.draft.AppServices
import app.sbc.SbcCondition
import app.core.players.calculateFormationScore
import app.core.players.countDistinctLeagues
import app.core.players.meanRatingDeviationAboveAverage
import app.lists.toArrayList
import app.picks.isAlreadyPicked
import com.jaldavan.madfut.realm.Player

class SquadBuilder {

    companion object {
        /**
         * A null condition or an unknown type gives false. For club, league and nation, an
         * attribute that is not numeric makes toInt throw NumberFormatException.
         */
        fun matchesCondition(player: Player, condition: SbcCondition?): Boolean =
            condition != null && when (condition.type) {
                "club" -> player.clubId == condition.attribute.toInt()
                "league" -> player.leagueId == condition.attribute.toInt()
                "nation" -> player.nationId == condition.attribute.toInt()
                "color" -> player.color == condition.attribute
                else -> false
            }
    }

    var label: String = ""
    var playersByPosition: Map<String, List<Player>> = emptyMap()
    var positions: List<String> = emptyList()
    var usedIds: HashSet<Int> = HashSet()
    var players: ArrayList<Player> = arrayListOf()
    var slots: List<Int> = emptyList()
    var conditions: ArrayList<SbcCondition> = arrayListOf()

    /**
     * Returns false when fewer than two conditions are set. Any conditions after the second are
     * ignored.
     */
    fun matchesBothConditions(player: Player): Boolean =
        conditions.size >= 2
            && matchesCondition(player, conditions[0])
            && matchesCondition(player, conditions[1])

    fun pickPlayers(tradeIfNecessary: Boolean): ArrayList<Player> {
        // The result is a new list, but it holds the same Player objects.
        val result = players.map { it }.toArrayList()
        // This local name refers to the field's set, not a copy. Ids added here stay marked for
        // later calls.
        val usedIds = usedIds
        for (slot in slots) {
            if (result[slot].hasNoId) {
                val position = positions[slot]
                // Preferred pick for the position, then any unused one, then a rare gold fallback
                val player = playersByPosition[position]?.firstOrNull {
                    // When tradeIfNecessary is true, this first pass accepts only special-club
                    // players. When it is false, it accepts any unpicked player.
                    !(tradeIfNecessary && !it.isSpecialClubId) && !isAlreadyPicked(it, usedIds)
                }
                    ?: playersByPosition[position]?.firstOrNull { !isAlreadyPicked(it, usedIds) }
                    ?: AppServices.packRepository().playersByPack()["rare_gold"]!!.first {
                        it.hasPosition(position) && !isAlreadyPicked(it, usedIds)
                    }
                // Marking the base id keeps later slots from reusing the same player in any
                // version.
                usedIds.add(player.baseId)
                result[slot] = player
            }
        }
        return result
    }

    fun calculateScore(squad: ArrayList<Player>): Int {
        val rating = meanRatingDeviationAboveAverage(squad).toInt()
        val leagues = countDistinctLeagues(squad)
        // countMatches must run before matchCount is read, or the counts would come from an
        // earlier squad.
        AppServices.zenneTec().bonusCondition1.countMatches(squad)
        AppServices.zenneTec().bonusCondition2.countMatches(squad)
        val bonusMatches1 = AppServices.zenneTec().bonusCondition1.matchCount
        val bonusMatches2 = AppServices.zenneTec().bonusCondition2.matchCount
        val formationScore = calculateFormationScore(label, squad)
        return AppServices.zenneTec().config.calculatePoints(rating, leagues, bonusMatches1, bonusMatches2, 0, formationScore)
    }
}
