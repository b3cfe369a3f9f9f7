package app.ui4

import com.jaldavan.madfut.realm.Player
import app.squad.PlayerCache
import app.market.ObfuscatedInt

/**
 * Mode 0 puts players with an owned count of at least 1 first. Any other mode sorts by rating,
 * highest first.
 */
class PlayerComparator(val sortMode: Int) : Comparator<Player> {

    override fun compare(a: Player, b: Player): Int {
        return when (sortMode) {
            0 -> {
                val haveA = PlayerCache.ownedCounts()[a.id] != null && ((PlayerCache.ownedCounts()[a.id] as ObfuscatedInt).value >= 1)
                val haveB = PlayerCache.ownedCounts()[b.id] != null && ((PlayerCache.ownedCounts()[b.id] as ObfuscatedInt).value >= 1)
                // The arguments are reversed because false sorts before true, which puts owned
                // players ahead.
                compareValues(haveB, haveA)
            }
            else -> compareValues(b.rating, a.rating)
        }
    }
}
