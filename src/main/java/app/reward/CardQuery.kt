/*
 * CardQuery describes a reward card as a set of player filters (colour, position, rating range,
 * nation, league, club or explicit player ids) plus shop fields (price, expiry, stock, order
 * priority and cover). It is built from named arguments or from one of two map shapes and written
 * back out by toMap. Its CardStatsInfo overrides alias other fields: level is the price, score the
 * stock, count the order priority, rank the expiry and label the description. describe turns the
 * filters into text. updateSelectedPlayer resolves them to one concrete Player via pickPlayer and
 * hands that player to myCardsHelper.deactivate.
 */
package app.reward

import app.draft.AppServices
import app.autoclick.CardStatsInfo
import app.autoclick.XorMaskedInt
import app.challenge3.TeamNames
import app.model.RewardKind
import app.squad.PlayerCache
import app.telemetry.CompositeAdapter
import com.jaldavan.madfut.realm.Player
import app.util.NumberCompare
import app.util.RandomUtils

class CardQuery() : CardStatsInfo {
    /**
     * The price has no backing field of its own; every read and write goes through priceStore,
     * which toMap also reads under "price".
     */
    override var level: Int
        get() = priceStore.get()
        set(value) {
            priceStore.set(value)
        }
    /**
     * This is declared after level, which is fine because level's accessors only touch it when
     * called, not during initialisation.
     */
    private val priceStore = XorMaskedInt()
    var orderPriority: Int = 0
    var cover: String = ""
    val rewardQuery: RewardKind = RewardKind.rewardQuery
    /**
     * -1 is the default used by the named and HashMap constructors, and the same value is exposed
     * as rank.
     */
    var expireTime: Int = -1
      set(value) { field = value }
    var position: String = ""
    /**
     * When this is non-empty, updateSelectedPlayer picks from these ids and ignores the filters,
     * and getDisplayName uses the player's name when there is exactly one id.
     */
    var playerIds: List<String> = emptyList()
    var descriptionText: String = ""
        private set
    var cardId: String = ""
    var cardName: String = ""
        set(value) { field = value }
    override var count: Int
        get() = orderPriority
        set(value) {
            orderPriority = value
        }
    override val label: String
      get() { return descriptionText }
    var color: String = ""
        private set
    var packableOnly: Boolean = false
        private set
    override var score: Int
        get() = numAvailableStore.get()
        set(value) {
            numAvailableStore.set(value)
        }
    var nationId: Int = -1
        private set
    var leagueId: Int = -1
      set(value) { field = value }
    /**
     * This placeholder is replaced each time updateSelectedPlayer runs.
     */
    var selectedPlayer: Player = Player()
    var clubId: Int = -1
        private set
    var marketPlayerId: String = ""
    /**
     * This backs score and the "numAvailable" map entry.
     */
    private val numAvailableStore = XorMaskedInt()
    override val rank: Int
      get() { return expireTime }
    var note: String = ""
      set(value) { field = value }
    /**
     * 64 and 99 act as "no rating limit": describe compares against these same literals, so
     * changing a default also changes when a rating range is printed.
     */
    var minRating: Int = 64
      set(value) { field = value }
    /**
     * This is a percent chance of preferring players that are isNotInMap in pickPlayer, and
     * exactly 100 also adds "New " in describe.
     */
    var newProbability: Int = 100
      private set
    var maxRating: Int = 99
        private set

    override val stats: RewardKind
      get() { return rewardQuery; }
    override val id: String
      get() { return cardId; }
    override val name: String
      get() { return cardName; }

    /**
     * The keys written here are the ones the Map constructor reads back, including "ids" and "id".
     */
    fun toMap(): Map<String, Any?> {
        return mapOf<String, Any?>(
            "name" to cardName,
            "descriptionText" to descriptionText,
            "ids" to playerIds,
            "color" to color,
            "position" to position,
            "minRating" to minRating,
            "maxRating" to maxRating,
            "leagueId" to leagueId,
            "clubId" to clubId,
            "nationId" to nationId,
            "packableOnly" to packableOnly,
            "newProbability" to newProbability,
            "price" to priceStore.get(),
            "expireTime" to expireTime,
            "numAvailable" to numAvailableStore.get(),
            "orderPriority" to orderPriority,
            "cover" to cover,
            "marketPlayerId" to marketPlayerId,
            "id" to (cardId)
        )
    }

    /**
     * Returns the description text, or builds one from the filter fields when it is empty.
     */
    fun describe(): String {
        // A non-empty stored description always wins, and the generated text is never cached back
        // into it.
        var desc = descriptionText
        if (desc != "") {
            return desc
        } else {
            val newPart = if (newProbability == 100) "New " else ""
            // For example, minRating 80, maxRating 99, no colour, position "ST", nationId 14,
            // leagueId -1, clubId -1 and newProbability 50 give "Guaranteed 80-99 ST card from "
            // plus the nation's mapped name and a final full stop.
            val ratingPart = if (minRating != 64 || maxRating != 99) {
                "$minRating-$maxRating "
            } else {
                ""
            }
            val colorPart = if (color != "") {
                AppServices.cardColorHelper.nameFor(color) + " "
            } else {
                ""
            }
            val positionPart = if (position != "") "$position " else ""
            // Any one of nation, league or club turns on " from ", and a missing mapped name falls
            // back to an empty string.
            val fromPart = if (nationId != -1 || leagueId != -1 || clubId != -1) " from " else ""
            val nationPart =
                if (nationId != -1) CompositeAdapter.getMappedByKey("nation_", nationId, TeamNames.namesById) ?: "" else ""
            // " and " joins the nation to whichever of league or club follows it.
            val andPart = if (nationId != -1 && (leagueId != -1 || clubId != -1)) " and " else ""
            // The league name is dropped when a club is set, so nation 14, league 13 and club 5
            // read as "from <nation> and <club>".
            val leaguePart = if (leagueId != -1 && clubId == -1)
                CompositeAdapter.getMappedByKey("league_", leagueId, TeamNames.namesById) ?: "" else ""
            val clubPart = if (clubId != -1) CompositeAdapter.getMappedByKey("club_", clubId, TeamNames.namesById) ?: "" else ""
            return "Guaranteed $newPart$ratingPart$colorPart$positionPart" +
                "card$fromPart$nationPart$andPart$leaguePart$clubPart."
        }
    }

    /**
     * Picks a random player matching the filters; new cards are preferred with a chance of [newProbability] percent.
     */
    fun pickPlayer(baseIds: Set<Int>): Player {
        // The colour's own list is used unless the colour is "special" or has no entry, in which
        // case mid-rated and hero players are pooled.
        val allPlayers: List<Player> = if (color != "special" && null != AppServices.galdeRex.playersByColor[color]) {
            AppServices.galdeRex.playersByColor[color]!!
        } else {
            PlayerCache.midRatedPlayers + PlayerCache.heroPlayers
        }
        // An empty string or -1 means "any". Players in baseIds are excluded by baseId, "id0000"
        // is always skipped, and isNotInPicks players pass only when their colour equals the query
        // colour.
        val baseMatches = allPlayers.filter {
            (position == "" || position == it.position)
                && (nationId == -1 || nationId == it.nationId)
                && (leagueId == -1 || leagueId == it.leagueId)
                && (clubId == -1 || clubId == it.clubId)
                && it.rating in minRating..maxRating
                && it.isPackable && (!it.isNotInPicks() || color == it.color)
                && it.id != "id0000" && (baseIds.isEmpty() || !baseIds.contains(it.baseId))
        }
        val freshMatches = baseMatches.filter { it.isNotInMap }
        // A random roll from 1 to 100 is compared with newProbability, so a higher value favours
        // fresh matches; if no fresh match exists, the roll is irrelevant.
        if (RandomUtils.randomInt(1, 100) <= newProbability && freshMatches.isNotEmpty()) {
            return freshMatches.random()
        } else {
            return if (baseMatches.isNotEmpty()) {
                baseMatches.random()
            } else {
                // If nothing matches, it falls back to any hero player not marked isNotInPicks,
                // and List.random throws if that pool is empty too.
                val pool = PlayerCache.heroPlayers.filterNot { it.isNotInPicks() }
                pool.random()
            }
        }
    }

    /**
     * The order is: the explicit name, then a single player's name plus " Card" (or "" when
     * ignoreForGeneric), then the colour name plus " Card".
     */
    fun getDisplayName(ignoreForGeneric: Boolean): String {
        if (cardName != "") {
            return cardName
        }
        if (playerIds.size == 1) {
            if (ignoreForGeneric) {
                return ""
            }
            return Player.findById(playerIds[0]).name + " Card"
        }
        return AppServices.cardColorHelper.nameFor(color) + " Card"
    }

    fun isGeneric(): Boolean {
        // Colour, rating range and playerIds do not count here, so only position, league, club and
        // nation make a query non-generic.
        return position == "" && leagueId == -1 && clubId == -1 && nationId == -1
    }

    fun hasPlayerIds(): Boolean {
        return playerIds.isNotEmpty()
    }

    /** The objectives' names for a reward card: rarity is the colour, the rightmost-score percent its new-card chance. */
    constructor(ids: List<String> = emptyList(), rarity: String, ratingMin: Int = 64, ratingMax: Int = 99, leagueId: Int = -1, overallRightmostScorePercent: Int = 100) :
        this(ids = ids, color = rarity, minRating = ratingMin, maxRating = ratingMax, leagueId = leagueId, newProbability = overallRightmostScorePercent)

    /**
     * The id concatenates the filters only, so ids empty and colour "gold" with other defaults
     * give "query_[]gold6499-1-1-1false100". Price, stock, expiry and name do not affect it.
     */
    constructor(name: String = "", description: String = "", ids: List<String> = emptyList(), color: String, position: String = "", minRating: Int = 64, maxRating: Int = 99, leagueId: Int = -1, clubId: Int = -1, nationId: Int = -1, packableOnly: Boolean = false, newProbability: Int = 100, price: Int = 50000, expireTime: Int = -1, numAvailable: Int = 0, orderPriority: Int = 0, cover: String = "") : this() {
        cardName = name
        descriptionText = description
        playerIds = ids
        this.color = color
        this.minRating = minRating
        this.maxRating = maxRating
        this.leagueId = leagueId
        this.clubId = clubId
        this.nationId = nationId
        this.position = position
        this.packableOnly = packableOnly
        this.newProbability = newProbability
        level = price
        this.expireTime = expireTime
        score = numAvailable
        this.orderPriority = orderPriority
        this.cover = cover
        cardId =
            "query_" + ids + color + position + minRating + maxRating + leagueId + clubId + nationId + packableOnly + newProbability
    }

    /**
     * Missing numeric keys fall back to 0 here, not to -1, 64 or 99. A missing cover or
     * marketPlayerId becomes the text "null" because toString is called on a null value.
     */
    constructor(encodedData: Map<String, Any>) : this() {
        cardName = encodedData["name"]?.toString() ?: ""
        descriptionText = encodedData["descriptionText"]?.toString() ?: ""
        playerIds = encodedData["ids"] as? List<String> ?: emptyList()
        color = encodedData["color"]?.toString() ?: ""
        position = encodedData["position"]?.toString() ?: ""
        minRating = NumberCompare.toIntOr(0, encodedData["minRating"])
        maxRating = NumberCompare.toIntOr(0, encodedData["maxRating"])
        leagueId = NumberCompare.toIntOr(0, encodedData["leagueId"])
        clubId = NumberCompare.toIntOr(0, encodedData["clubId"])
        nationId = NumberCompare.toIntOr(0, encodedData["nationId"])
        packableOnly = NumberCompare.toBool(encodedData["packableOnly"])
        newProbability = NumberCompare.toIntOr(0, encodedData["newProbability"])
        level = NumberCompare.toIntOr(0, encodedData["price"])
        expireTime = NumberCompare.toIntOr(0, encodedData["expireTime"])
        score = NumberCompare.toIntOr(0, encodedData["numAvailable"])
        orderPriority = NumberCompare.toIntOr(0, encodedData["orderPriority"])
        cover = encodedData["cover"].toString()
        marketPlayerId = encodedData["marketPlayerId"].toString()
        cardId = encodedData["id"]?.toString() ?: ""
        // An absent or empty id is rebuilt with the same concatenation as the named constructor.
        if (cardId.length == 0) {
            cardId = "query_" + playerIds + color + position + minRating + maxRating + leagueId + clubId + nationId + packableOnly + newProbability
        }
    }

    /**
     * Kotlin selects this overload for a HashMap argument. Its fallbacks match the named
     * constructor's defaults, non-string values become "", and marketPlayerId is not read.
     */
    constructor(json: HashMap<String, Any>) : this() {
        cardName = json["name"] as? String ?: ""
        descriptionText = json["descriptionText"] as? String ?: ""
        playerIds = json["ids"] as? List<String> ?: emptyList()
        color = json["color"] as? String ?: ""
        position = json["position"] as? String ?: ""
        minRating = NumberCompare.toIntOr(64, json["minRating"])
        maxRating = NumberCompare.toIntOr(99, json["maxRating"])
        leagueId = NumberCompare.toIntOr(-1, json["leagueId"])
        clubId = NumberCompare.toIntOr(-1, json["clubId"])
        nationId = NumberCompare.toIntOr(-1, json["nationId"])
        packableOnly = NumberCompare.toBool(json["packableOnly"])
        newProbability = NumberCompare.toIntOr(100, json["newProbability"])
        level = NumberCompare.toIntOr(50000, json["price"])
        expireTime = NumberCompare.toIntOr(-1, json["expireTime"])
        score = NumberCompare.toIntOr(0, json["numAvailable"])
        orderPriority = NumberCompare.toIntOr(0, json["orderPriority"])
        cover = json["cover"] as? String ?: ""
        cardId = json["id"] as? String ?: ""
        // This tests the raw "id" entry, so a non-string id is also regenerated.
        if ((json["id"] as? String ?: "").length == 0) {
            cardId = "query_" + playerIds + color + position + minRating + maxRating + leagueId + clubId + nationId + packableOnly + newProbability
        }
    }

    fun updateSelectedPlayer() {
        if (hasPlayerIds()) {
            // Unknown ids are dropped silently before choosing.
            val limitedPlayers = playerIds.mapNotNull { Player.findByIdOrNull(it) }
                    selectedPlayer = if (limitedPlayers.isEmpty()) {
                        // When none of the ids resolve, the first id gets a zero count entry in
                        // PlayerCache.counts and a random hero player stands in.
                        PlayerCache.counts.put(playerIds[0], XorMaskedInt(0))
                        PlayerCache.heroPlayers.random()
                    } else {
                        // Players that are isNotInMap are preferred, then any resolved player.
                        RandomUtils.randomElementOrNull(limitedPlayers.filter { it.isNotInMap })
                            ?: RandomUtils.randomElementOrNull(limitedPlayers.toList())
                            ?: limitedPlayers.random()
                    }

        } else {
            // No baseIds are excluded on this path.
            selectedPlayer = pickPlayer(emptySet())
        }
        // Both branches end here, passing the chosen player with an empty map.
        AppServices.myCardsHelper.deactivate(
            listOf(selectedPlayer),
            emptyMap()
        )
    }
}
