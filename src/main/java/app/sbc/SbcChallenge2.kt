/*
 * Models an SBC group that is built from a loosely typed map, can be written back to a map, and
 * tracks its child SbcChallenge entries to report completion. Category and CellColor turn raw
 * string keys into enum values, and the map constructor supplies defaults for unknown keys.
 * resolvePlayer picks a display player from the first reward's query ids, then from the stored
 * player maps.
 */
package app.sbc

import android.graphics.Color
import app.cards.RewardItem2
import app.core.players.playerFromMap
import app.draft.AppServices
import app.ui5.ResourceUtils
import app.util.ValueConverter
import com.jaldavan.madfut.realm.Player

class SbcChallenge2 {
    /**
     * fromRaw searches the entries one by one and returns null when no raw string matches, so the
     * caller chooses the default.
     */
    enum class Category(val raw: String) {
        other("other"), madfut("madfut"), league("league"), standard("standard"),
        live("live"), sbcPremium("sbc_premium"), futHero("fut_hero"), icon("icon"),
        otw("otw"), futureIcon("future_icon"), madfutIcon("madfut_icon"),
        throwback("throwback"), meta("meta"), toty("toty"), bestXI("best_xi"),
        uclHero("ucl_hero"), epl("epl"), historicXI("historic_xi"), worldPotm("world_potm");
        companion object {
            fun fromRaw(r: String): Category? = entries.firstOrNull { it.raw == r }
        }
    }

    enum class CellColor(val raw: String) {
        purple("purple"), black("black"), blue("blue"), white("white"),
        darkBlue("dark_blue"), throwback("throwback"), meta("meta"), toty("toty"),
        madfutIcon("madfut_icon"), bestXI("best_xi"), uclHero("ucl_hero"),
        futureIcon("future_icon"), epl("epl"), historicXI("historic_xi"), worldPotm("world_potm");

        /**
         * White cells get a dark text colour parsed from a hex string, and every other cell colour
         * uses white text.
         */
        val rewardTextColor: Int get() = when (this) {
            white -> ResourceUtils.parseColorOrDefault("#262626")
            else -> Color.WHITE
        }

        companion object {
            fun fromRaw(r: String): CellColor? = entries.firstOrNull { it.raw == r }
        }
    }

    var challengeId: Int = 0
    var name: String = ""
    var description: String = ""
    var url: String = ""
    var category: Category = Category.other
    var cellColor: CellColor = CellColor.purple
    /**
     * Holds a list of player maps, which resolvePlayer turns back into a player.
     */
    var players: List<HashMap<String, Any?>> = emptyList()
    var sbcs: List<SbcChallenge> = emptyList()
    var rewards: List<RewardItem2> = emptyList()
    var selectedIndex: Int = -1

    constructor()

    constructor(
        challengeId: Int, name: String, description: String, url: String,
        category: Category, cellColor: CellColor,
        players: List<HashMap<String, Any?>>, sbcs: List<SbcChallenge>, rewards: List<RewardItem2>
    ) {
        this.challengeId = challengeId
        this.name = name
        this.description = description
        this.url = url
        this.category = category
        this.cellColor = cellColor
        this.players = players
        this.sbcs = sbcs
        this.rewards = rewards
    }

    @Suppress("UNCHECKED_CAST")
    constructor(map: HashMap<String, Any?>) {
        challengeId = ValueConverter.asInt(0, map["id"])
        // A missing key gives the text "null" here, because toString on a null value returns that
        // string.
        name = map["name"].toString()
        description = map["description"].toString()
        url = map["url"].toString()
        // An unknown or missing category becomes standard, even though the no-argument constructor
        // starts from other. For example, a missing key yields "null", which matches no raw value.
        category = Category.fromRaw(map["category"].toString()) ?: Category.standard
        cellColor = CellColor.fromRaw(map["cellColor"].toString()) ?: CellColor.purple
        // Safe casts turn a missing or non-list value into an empty list, and each entry is copied
        // into a new HashMap so the result does not share maps with the source.
        players = ((map["players"] as? List<Map<String, Any?>>) ?: emptyList()).map { HashMap(it) }
        sbcs = ((map["sbcs"] as? List<Map<String, Any?>>) ?: emptyList()).map { SbcChallenge(HashMap(it)) }
        rewards = ((map["rewards"] as? List<Map<String, Any?>>) ?: emptyList()).map { RewardItem2(HashMap(it)) }
    }

    /**
     * The description is written under the key descriptionText rather than the description key
     * that the map constructor reads. Players are written as stored, while sbcs and rewards go
     * through their own toMap.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to challengeId, "name" to name, "descriptionText" to description,
        "url" to url, "category" to category.raw, "cellColor" to cellColor.raw,
        "players" to players, "sbcs" to sbcs.map { it.toMap() }, "rewards" to rewards.map { it.toMap() }
    )

    /**
     * Counts the child SBCs whose hasEnoughCards returns true, and countCompleted returns the same
     * number.
     */
    fun countCompletedSbcs(): Int = sbcs.filter { it.hasEnoughCards() }.size
    fun countCompleted(): Int = countCompletedSbcs()
    /** The players' maps, as the database loader writes the missing ones. */
    val playerMaps: List<HashMap<String, Any?>> get() = players

    /** The ids of this group's SBCs that are complete. */
    val completedIds: List<Int> get() = sbcs.filter { it.hasEnoughCards() }.map { it.id }

    @Suppress("UNCHECKED_CAST")
    fun resolvePlayer(): Player {
        // Takes the first id from the first reward's query. A null at any step, such as no
        // rewards, no query or no ids, leaves rid null.
        val rid = rewards.firstOrNull()?.rewardQuery?.ids?.firstOrNull()
        // The fallback order is a player found by that id, then the first stored player map, then
        // a new empty Player.
        return rid?.let { Player.findById(it) } ?: players.firstOrNull()?.let { playerFromMap(it) } ?: Player()
    }

    /**
     * An empty group is never complete. For example, 3 of 3 SBCs with enough cards gives true, and
     * 2 of 3 gives false.
     */
    fun isComplete(): Boolean = sbcs.isNotEmpty() && countCompletedSbcs() >= sbcs.size

    /**
     * Checks the helper's bookmarked ids again on every call.
     */
    fun isBookmarked(): Boolean = AppServices.sbcHelper.bookmarkedIds().contains(challengeId)
}
