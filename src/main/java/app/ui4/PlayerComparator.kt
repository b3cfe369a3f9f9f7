/*
 * Sorts players for display: mode 0 puts players with at least one owned copy in PlayerCache
 * first, any other mode puts higher ratings first, by swapping compareValues arguments.
 */
package app.ui4

import com.jaldavan.madfut.realm.Player
import app.squad.PlayerCache
import app.market.ObfuscatedInt

class PlayerComparator(val sortMode: Int) : Comparator<Player> {

    override fun compare(a: Player, b: Player): Int {
        return when (sortMode) {
            0 -> {
                val haveA = PlayerCache.ownedIds()[a.id] != null && (PlayerCache.ownedIds()[a.id]!!.count >= 1)
                val haveB = PlayerCache.ownedIds()[b.id] != null && (PlayerCache.ownedIds()[b.id]!!.count >= 1)
                compareValues(haveB, haveA)
            }
            else -> compareValues(b.rating, a.rating)
        }
    }
}
