package app.ui4

import com.jaldavan.madfut.realm.Player
import app.backup2.PlayerPool
import app.market.ObfuscatedInt

/**
 * Mode 0 puts players with an owned count of at least 1 first. Any other mode sorts by rating,
 * highest first.
 */
class PlayerComparator(val sortMode: Int) : Comparator<Player> {

    override fun compare(a: Player, b: Player): Int {
        return when (sortMode) {
            0 -> {
                val haveA = PlayerPool.ownedCounts()[a.id] != null && ((PlayerPool.ownedCounts()[a.id] as ObfuscatedInt).getValue() >= 1)
                val haveB = PlayerPool.ownedCounts()[b.id] != null && ((PlayerPool.ownedCounts()[b.id] as ObfuscatedInt).getValue() >= 1)
                // The arguments are reversed because false sorts before true, which puts owned
                // players ahead.
                compareValues(haveB, haveA)
            }
            else -> compareValues(b.rating, a.rating)
        }
    }
}
