/*
 * A comparator whose order code picks what it compares. Each branch casts both arguments to its
 * own type, so objects of the wrong kind throw ClassCastException. Codes 1, 3, 4 and 5 sort
 * descending by swapping the operands, code 2 sorts ascending, code 6 follows the order of the
 * positions list, code 8 compares club names, and any other code, 0 and 7 included, compares
 * league names.
 */
package app.squad

import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player
import app.autoclick.CardStatsInfo
import app.player.utils.*
import app.challenge3.TeamNames
import app.dotd.DotdDay
import java.util.Comparator

class SortComparatorInternals(
    private val order: Int
) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        return when (order) {
            1 -> {
                val pair1 = o1 as List<*>
                val pair2 = o2 as List<*>
                // Compares the second element of each list; a list ending in 5 comes before one
                // ending in 2.
                val firstQueue = pair2[1] as Int
                val secondQueue = pair1[1] as Int
                compareValues(firstQueue, secondQueue)
            }

            2 -> compareValues((o1 as CardSmall).fatalHighest, (o2 as CardSmall).fatalHighest)
            3 -> compareValues((o2 as CardStatsInfo).total(), (o1 as CardStatsInfo).total())
            4 -> compareValues((o2 as StoreEntry).priceStore.amount(), (o1 as StoreEntry).priceStore.amount())
            5 -> {
                @Suppress("UNCHECKED_CAST")
                compareValues((o2 as Triple<*, *, *>).third as Comparable<Any>, (o1 as Triple<*, *, *>).third as Comparable<Any>)
            }
            6 -> {
                val list = SearchBarStrings.positions
                // A string missing from positions has index -1 and sorts before every listed one.
                list.indexOf(o1 as String) - list.indexOf(o2 as String)
            }
            8 -> {
                val id1 = (o1 as Number).toInt()
                val id2 = (o2 as Number).toInt()
                val clubNames = TeamNames.namesById
                val clubName1 = clubNames["club_$id1"]
                val clubName2 = clubNames["club_$id2"]
                // compareValues orders a null name, meaning an id with no entry, before any name.
                compareValues(clubName1, clubName2)
            }
            else -> {
                val id1 = (o1 as Number).toInt()
                val id2 = (o2 as Number).toInt()
                val leagueNames = TeamNames.namesById
                val leagueName1 = leagueNames["league_$id1"]
                val leagueName2 = leagueNames["league_$id2"]
                compareValues(leagueName1, leagueName2)
            }
        }
    }

    companion object {
        /**
         * A shared instance for position order (code 6).
         */
        @JvmField
        val BY_POSITION = SortComparatorInternals(6)
    }
}
