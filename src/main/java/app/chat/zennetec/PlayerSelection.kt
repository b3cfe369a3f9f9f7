package app.chat.zennetec

import app.squad.PlayerCache
import app.util.RandomUtils
import com.jaldavan.madfut.realm.Player

class PlayerSelection {

    val ratingTiers = mapOf(
        "best" to (0 to 10),
        "good" to (10 to 35),
        "normal" to (35 to 65),
        "bad" to (65 to 100),
    )
    val tierSplit = 40
    val rankTiers = mapOf(
        "best" to 30,
        "good" to 90,
        "normal" to 99,
        "bad" to 54,
        "silverBronze" to 18,
        "icons" to 6,
        "heroes" to 3,
    )
    var hostPlayers = ArrayList<Player>()
    var guestPlayers = ArrayList<Player>()
    /**
     * The category lists are created before the loop so get(...)!! always finds them.
     */
    val playersByCategory = HashMap<String, ArrayList<Player>>().apply {
        put("icons", ArrayList())
        put("silverBronze", ArrayList())
        put("heroes", ArrayList())
        val normalPlayerList = ArrayList<Player>()

        for (player in PlayerCache.allPlayers) {
            // filter special players
            if (!player.isLtm() && (player.man || player.isNotStandardColor)) {
                // Branch order settles overlaps: a special-league player goes to icons even if the
                // club is also special. Only players rated 75 or above reach the tier slices.
                if (player.isSpecialLeague) {
                    get("icons")!!.add(player)
                }
                else if (player.isSpecialClub) {
                    get("heroes")!!.add(player)
                }
                else if (player.rating <= 74) {
                    get("silverBronze")!!.add(player)
                }
                else {
                    normalPlayerList.add(player)
                }
            }
        }

        // each tier takes its percentage slice of the remaining players
        for ((key, value) in ratingTiers) {
            // The bounds multiply before dividing, so small lists still split. With 200 players,
            // best gets 0-20, good 20-70, normal 70-130 and bad 130-200. Slices go by list
            // position.
            put(key, RandomUtils.toArrayList(normalPlayerList.subList(normalPlayerList.size *
                    value.first / 100, normalPlayerList.size *
                    value.second / 100)))
        }
    }

    // ---- fatal: the deck forms the duos pack screen reads ----
    /** How many players each rarity adds to a pool. */
    val rarityCounts: Map<String, Int> get() = rankTiers
    val playersByRarity: Map<String, ArrayList<Player>> get() = playersByCategory
    /** The local (bottom) and partner (top) pack pools, six players a pack. */
    var bottomPool: ArrayList<Player>
        get() = hostPlayers
        set(value) { hostPlayers = value }
    var topPool: ArrayList<Player>
        get() = guestPlayers
        set(value) { guestPlayers = value }
    /** How many whole packs the bottom pool holds. */
    val packCount: Int get() = bottomPool.size / 6
}
