package app.state

import app.squad.PlayerCache
import com.jaldavan.madfut.realm.Player

/**
 * Per-level lists read from that level's player database the first time they are asked for:
 * card colours, league ids, clubs by league and nation ids. A level whose players are not loaded
 * yet has no entry.
 */
object KeyValue {
    private class PerLevel<V : Any>(val build: (List<Player>) -> V) : HashMap<Int, V>() {
        override fun get(key: Int): V? = super.get(key)
            ?: PlayerCache.playersPerLevel[key]?.takeIf { it.isNotEmpty() }?.let { build(it).also { value -> put(key, value) } }
    }

    /** Card colours in the order they first appear (players load by rating, highest first). */
    val stringsByLevel: HashMap<Int, ArrayList<String>> = PerLevel { players -> players.mapTo(LinkedHashSet()) { it.color }.toCollection(ArrayList()) }

    /** League id to its club ids. */
    val idGroupsByLevel: HashMap<Int, Map<Int, List<Int>>> = PerLevel { players ->
        players.groupBy({ it.leagueId }, { it.clubId }).mapValues { it.value.distinct().sorted() }.toSortedMap()
    }

    val idsByLevel: HashMap<Int, List<Int>> = PerLevel { players -> players.map { it.leagueId }.distinct().sorted() }

    /** Nation ids. */
    val extraIdsByLevel: HashMap<Int, List<Int>> = PerLevel { players -> players.map { it.nationId }.distinct().sorted() }
}
