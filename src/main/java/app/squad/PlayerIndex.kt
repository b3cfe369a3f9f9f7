/*
 * Keeps per-category player counts in hash maps keyed by a player's color, nationId, leagueId and
 * clubId. indexPlayers files each player of a full list under its color and adds it to the count
 * maps, seeding the totals maps with 0 for each new key. initTotals zeroes the totals, adds zero
 * entries for the current state's keys, then has tallyPlayers count the owned players into them.
 * All maps are lateinit and must be assigned before either method runs.
 */
package app.squad

import app.player.utils.cardRarities
import com.jaldavan.madfut.realm.Player
import app.state.AppState
import app.draft.AppServices
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class PlayerIndex{
    lateinit var countByName:HashMap<String,Int>
    lateinit var countByRegion:HashMap<Int,Int>
    lateinit var countByRank : HashMap<Int,Int>
    lateinit var countByTeam : HashMap<Int,Int>
    lateinit var nameTotals : HashMap<String,Int>
    lateinit var playersByName : HashMap<String,ArrayList<Player>>
    lateinit var regionTotals : HashMap<Int,Int>
    lateinit var rankTotals : HashMap<Int,Int>
    lateinit var seenNames : HashSet<String>
    lateinit var teamTotals : HashMap<Int,Int>

    companion object{
        // Integer math multiplies before dividing: 37 owned of 120 gives 3700 / 120 = 30.
        @JvmStatic
        val collectedPercent:Int
            get() = PlayerCache.ownedPlayers().size * 100 / PlayerCache.allPlayers().size

        // A rarity missing from the owned totals counts as 0 in the sum.
        @JvmStatic
        val missingCount:Int
            get() = PlayerCache.ownedPlayers().size -
                    (cardRarities.sumOf{AppServices.collectionStats.nameTotals[it]?:0})
    }

    /**
     * Zeroes the totals for every key already seen and every known key first, so keys with no
     * collected player still appear with 0 and a recount does not add to the last one.
     */
    fun initTotals() {
        val count = 0
        for (key in nameTotals.keys) nameTotals[key] = count
        // Only keys already present are reset here; keys that tallyPlayers adds later start from a
        // missing entry, which it counts from 0.
        for (totals in listOf(teamTotals, rankTotals, regionTotals)) for (key in totals.keys) totals[key] = count
        for (name in AppState.getCurrentList()) {
            nameTotals[name] = count
        }
        for (team in AppState.getCurrentExtraIds()) {
            teamTotals[team] = count
        }
        for ((rank, regions) in AppState.getCurrentIdGroups()) {
            rankTotals[rank] = count
            for (region in regions) {
                regionTotals[region] = count
            }
        }
        // Counting runs after the zeroing, so each call recomputes from scratch: two owned players
        // of one color give 2, not 2 plus the old total.
        tallyPlayers(ArrayList(PlayerCache.ownedPlayers()))
    }

    /**
     * Adds each player to the four totals maps without resetting them, so calling this twice with
     * the same list doubles every count.
     */
    fun tallyPlayers(players: ArrayList<Player>) {
        val byRegion = regionTotals
        val byRank = rankTotals
        val byTeam = teamTotals
        val byName = nameTotals
        for (player in players) {
            byName[player.color] = ( byName[player.color] ?: 0) + 1
            byTeam[player.nationId] = ( byTeam[player.nationId] ?: 0) + 1
            byRank[player.leagueId] = ( byRank[player.leagueId] ?: 0) + 1
            byRegion[player.clubId] = ( byRegion[player.clubId] ?: 0) + 1
        }
    }

    /**
     * Appends to existing lists and counts, so indexing the same players again duplicates them in
     * the color lists and doubles the counts.
     */
    fun indexPlayers(players: Collection<Player>) {
        val index = playersByName
        val byRegion = countByRegion
        val byRank = countByRank
        val byTeam = countByTeam
        val byName = countByName
        val count = 0
        for (player in players) {
            // The first time a color appears it gets an empty list and a zero count, and its
            // totals entry is set to 0, so the !! lookups below cannot fail.
            if (byName[player.color] == null) {
                index[player.color] = ArrayList<Player>()
                byName[player.color] = count
                nameTotals[player.color] = count
            }
            if (byTeam[player.nationId] == null) {
                byTeam[player.nationId] = count
                teamTotals[player.nationId] = count
            }
            if (byRank[player.leagueId] == null) {
                byRank[player.leagueId] = count
                rankTotals[player.leagueId] = count
            }
            if (byRegion[player.clubId] == null) {
                byRegion[player.clubId] = count
                regionTotals[player.clubId] = count
            }
            index[player.color]!!.add(player)
            byName[player.color] = byName[player.color]!! + 1
            byTeam[player.nationId] = byTeam[player.nationId]!! + 1
            byRank[player.leagueId] = byRank[player.leagueId]!! + 1
            byRegion[player.clubId] = byRegion[player.clubId]!! + 1
        }
    }
}
