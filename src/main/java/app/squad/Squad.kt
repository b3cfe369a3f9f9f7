/*
 * Holds one saved squad as mutable fields, filled either from a storage map keyed by single
 * letters or by update from a player list. update derives the counts and a shared-trait tag,
 * stores the ids, then swaps this squad into AppServices.savedSquadsHelper by squadId and saves.
 * delete removes by the same id, so squadId is the identity the saved list depends on.
 */
package app.squad

import app.core.players.collectPlayerNames
import app.core.players.countDistinctClubs
import app.core.players.countDistinctLeagues
import app.core.players.countDistinctNations
import app.core.players.countDistinctColors
import app.data.wrapInList
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.ObfuscatedInt
import app.util.ValueConverter
import com.jaldavan.madfut.realm.Player

/**
 * Represents a saved squad with its metadata and player data.
 */
class Squad {
    var squadId: String = ""
    var squadName: String = ""
    var formation: String = "4-3-3"
    var year: Int = 0
    var leagues: Int = 0
    var nations: Int = 0
    val rating = ObfuscatedInt()
    val chemistry = ObfuscatedInt()
    var specialAttribute: String = ""
    /**
     * Defaults to eleven empty ids, one per starting slot.
     */
    var playerIds: List<String> = List(11) { "" }
    var draftPoints: Int = 0
    var isAllTimeBestDraft: Boolean = false
    var isPlayed: Boolean = false
    var draftId: String = ""

    constructor()

    /**
     * Creates a Squad from a map with single-letter keys.
     */
    constructor(map: HashMap<String, Any?>) {
        // A missing key gives the text "null" here, because toString on a null Any? returns that;
        // int fields instead fall back to 0 through ValueConverter.
        squadId = map["a"].toString()
        squadName = map["b"].toString()
        formation = map["c"].toString()
        year = ValueConverter.asInt(0, map["d"])
        leagues = ValueConverter.asInt(0, map["e"])
        nations = ValueConverter.asInt(0, map["f"])
        rating.value = ValueConverter.asInt(0, map["g"])
        chemistry.value = ValueConverter.asInt(0, map["h"])
        specialAttribute = map["i"].toString()
        // Only the outer type is checked: an absent or non-List value gives eleven empty ids, and
        // element types are not checked.
        @Suppress("UNCHECKED_CAST")
        playerIds = (map["j"] as? List<String>) ?: List(11) { "" }
        draftPoints = ValueConverter.asInt(0, map["k"])
        isAllTimeBestDraft = ValueConverter.asBoolean(map["l"])
        isPlayed = ValueConverter.asBoolean(map["m"])
        draftId = map["n"].toString()
    }

    /**
     * Resolves the first eleven player IDs to Player objects.
     */
    fun resolvePlayers(): ArrayList<Player> {
        // Reads at most eleven ids, so a shorter list yields fewer players.
        val result = ArrayList<Player>(11)
        for (id in playerIds.take(11)) {
            result.add(Player.findByIdOrNew(id))
        }
        return result
    }

    /**
     * Returns true if the squad has draft points.
     */
    fun hasDraftPoints(): Boolean {
        // Zero or negative points count as none.
        return draftPoints > 0
    }

    fun update(
        name: String,
        players: ArrayList<Player>,
        formation: String,
        ratingValue: Int,
        chemistryValue: Int,
        points: Int,
        allTimeBest: Boolean,
        draftIdValue: String
    ) {
        // A new squad gets an id on first save so the replace-by-id step at the end finds it on
        // later updates.
        if (squadId.isEmpty()) 
            squadId = ClickerGuard.randomString(8)
        
        squadName = name
        this.formation = formation
        this.year = year
        // Calculate stats from the players list and save only IDs
        val nonNullPlayers = ArrayList<Player>()
        // Only the first eleven entries with non-empty ids feed the counts and the tag below.
        for (p in players.take(11)) {
            if (!p.isIdEmpty()) nonNullPlayers.add(p)
        }
        leagues = nonNullPlayers.countDistinctLeagues()
        nations = nonNullPlayers.countDistinctNations()
        rating.value = ratingValue
        chemistry.value = chemistryValue
        // The first matching check wins. Eleven players sharing one color and one club are tagged
        // color_<color>. If colors differ but all share a club, the tag is club_<clubId>. With no
        // shared trait the tag is empty.
        specialAttribute = when {
            nonNullPlayers.countDistinctColors() == 1 ->
                "color_${nonNullPlayers[0].color}"
            nonNullPlayers.countDistinctClubs() == 1 ->
                "club_${nonNullPlayers[0].clubId}"
            nonNullPlayers.countDistinctNations() == 1 ->
                "nation_${nonNullPlayers[0].nationId}"
            nonNullPlayers.countDistinctLeagues() == 1 ->
                "league_${nonNullPlayers[0].leagueId}"
            else -> ""
        }
        // Ids come from the whole players argument, not from the filtered list.
        playerIds = collectPlayerNames(players)
        draftPoints = points
        this.isAllTimeBestDraft = allTimeBest
        this.draftId = draftIdValue
        // An all-time best draft squad counts as played
        if (allTimeBest) this.isPlayed = true

        val savedSquadsHelper = AppServices.savedSquadsHelper
        val newSquads = wrapInList(this)
        // Dropping the old entry before appending avoids a duplicate and moves the updated squad
        // to the end of the list.
        val allSquads = AppServices.savedSquadsHelper.squads.filter { it.squadId != squadId } + newSquads
        savedSquadsHelper.setSquads(allSquads)
        AppServices.savedSquadsHelper.saveSquads()
    }

    /**
     * Drops this squad from the saved squads and stores the rest.
     */
    fun delete() {
        // An empty squadId removes every saved squad whose id is also empty.
        AppServices.savedSquadsHelper.setSquads(AppServices.savedSquadsHelper.squads.filter { it.squadId != squadId })
        AppServices.savedSquadsHelper.saveSquads()
    }
}
