/*
 * Builds named player pools once, when the object is created, from PlayerCache.allPlayers().
 * Players that pass the LTM, special and colour filters go to icons, heroes or silverBronze,
 * checked in that order. The rest are cut into four rating tiers using the percentage bounds in
 * ratingTiers. The host and guest lists are filled later by the match loading code.
 */
package app.chat.overlay

import app.squad.PlayerCache
import app.lists.toArrayList
import com.jaldavan.madfut.realm.Player

class PlayerPools {
    /**
     * Percentage slices of regularPlayers in the order PlayerCache.allPlayers() yields them. For
     * 200 players: best 0–20, good 20–70, normal 70–130, bad 130–200. Adjacent bounds share a
     * value, so slices never overlap or skip a player.
     */
    val ratingTiers = mapOf(
        "best" to (0 to 10),
        "good" to (10 to 35),
        "normal" to (35 to 65),
        "bad" to (65 to 100)
    )
    val defaultRate = 40
    /**
     * Keys are the seven pool names that init fills in poolsByCategory.
     */
    val categoryRates = mapOf(
        "best" to 30,
        "good" to 90,
        "normal" to 99,
        "bad" to 54,
        "silverBronze" to 18,
        "icons" to 6,
        "heroes" to 3
    )
    /**
     * Gets the local side's players, and guestPlayers gets the opponent's, in
     * ZenneTecController.loadMatch.
     */
    var hostPlayers: ArrayList<Player> = arrayListOf()
    var guestPlayers: ArrayList<Player> = arrayListOf()
    val poolsByCategory = hashMapOf<String, ArrayList<Player>>()

    init {
        poolsByCategory["icons"] = arrayListOf()
        poolsByCategory["silverBronze"] = arrayListOf()
        poolsByCategory["heroes"] = arrayListOf()
        val regularPlayers = arrayListOf<Player>()
        for (player in PlayerCache.allPlayers()) {
            if (!player.isLtm && !player.isPackableSpecial) {
                if (player.man || player.isNonStandardColor) {
                    // Icon league is tested first, so a player who is both icon and special club
                    // lands only in icons.
                    if (player.isIconLeague) {
                        poolsByCategory["icons"]!!.add(player)
                    } else if (player.isSpecialClubId) {
                        poolsByCategory["heroes"]!!.add(player)
                    } else if (player.rating <= 74) {
                        poolsByCategory["silverBronze"]!!.add(player)
                    } else {
                        regularPlayers.add(player)
                    }
                }
            }
        }
        // Each tier takes its percentage slice of the remaining players
        for ((tier, range) in ratingTiers) {
            // The bounds use integer division, which floors. With 7 players, best is 0 to 0
            // (empty), good 0 to 2, normal 2 to 4 and bad 4 to 7.
            val poolSize = regularPlayers.size
            poolsByCategory[tier] = regularPlayers
                .subList(
                    range.first * poolSize / 100,
                    range.second * poolSize / 100
                ).toArrayList()
        }
    }
}
