/*
 * Holds one card query: a player filter (colour, position, nation, league, club, rating range or
 * explicit ids) together with market data such as price, stock, expiry and sort order, which the
 * StateHolder overrides expose. The building constructors take their values from a decoded map, a
 * HashMap or argument lists, and derive an id from the filter fields when none is given.
 * buildDescription and getDisplayName turn the filter into text. pickPlayer draws a matching
 * player from the collection lists. resolvePlayer stores the chosen player in player, then
 * refreshes the services and posts it on the EventBus. toMap writes the same keys the map
 * constructors read.
 */
package app.cards

import app.squad.PlayerCache
import app.data.wrapInList
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.market.StateHolder
import app.sbc.TeamNames
import app.state.AppState
import app.state.RewardType
import app.telemetry.CompositeAdapter
import app.ui5.AppUtils
import com.jaldavan.madfut.realm.Player
import app.events.EventBus
import unnamed.BlobInfoJsonReader
import app.util.ValueConverter

/**
 * Maps StateHolder onto the query: state and level give the price, count the stock, index the
 * expiry, score the order priority, label the description and config the fixed rewardQuery type.
 */
class CardQuery : StateHolder {
    @JvmField
    val priceState = ObfuscatedInt()

    @JvmField
    val availableState = ObfuscatedInt()

    /**
     * Has no initializer, so init sets it to "" and the building constructors then replace it.
     */
    override var id: String
    override var name: String = ""
    @JvmField
    var description: String = ""
    @JvmField
    var expireTime: Int = -1
    @JvmField
    var orderPriority: Int = 0
    @JvmField
    val queryType: RewardType = RewardType.rewardQuery
    /**
     * When non-empty, resolvePlayer chooses among these ids instead of calling pickPlayer, and a
     * single id names the card in getDisplayName.
     */
    @JvmField
    var ids: List<String> = emptyList()
    @JvmField
    var color: String = ""
    @JvmField
    var position: String = ""
    @JvmField
    var minRating: Int
    @JvmField
    var maxRating: Int
    @JvmField
    var leagueId: Int = -1
    @JvmField
    var clubId: Int
    @JvmField
    var nationId: Int = -1
    @JvmField
    var packableOnly: Boolean = false
    /**
     * A percent chance, checked in pickPlayer, of taking an uncached player; the value 100 also
     * adds "New " in buildDescription.
     */
    @JvmField
    var newProbability: Int
    @JvmField
    var cover: String = ""
    /**
     * Read only by the Map constructor and written by toMap; the HashMap constructor leaves the ""
     * set in init.
     */
    @JvmField
    var marketPlayerId: String
    /**
     * Set by resolvePlayer; selectedPlayer reads and writes this same field.
     */
    @JvmField
    var player: Player = Player()

    /** The player the market shows for this query (the name the config callback writes it by). */
    var selectedPlayer: Player
        get() = player
        set(value) { player = value }
    @JvmField
    var note: String

    /**
     * Runs before the body of each constructor that does not delegate to another, so these are
     * starting values the bodies overwrite; the no-argument constructor keeps them all, including
     * the empty id.
     */
    init {
        this.id = ""
        this.minRating = 64
        this.maxRating = 99
        this.clubId = -1
        this.newProbability = 100
        this.marketPlayerId = ""
        this.note = ""
    }

    constructor()

    override val state: Int
        get() = this.priceState.value

    override val label: String
        get() = this.description

    override val score: Int
        get() = this.orderPriority

    /**
     * count is the number available (availableState); state is the price and index the expiry.
     */
    override var count: Int
        get() = this.availableState.value
        set(value) {
            this.availableState.value = value
        }

    override var index: Int
        get() = this.expireTime
        set(index) {
            this.expireTime = index
        }

    override val config: RewardType
        get() = this.queryType

    /**
     * Kotlin resolves a HashMap<String, Any> argument to the more specific overload below, so this
     * one serves other maps. Values here go through toString, so non-string values are accepted as
     * text.
     */
    constructor(encodedData: Map<String, *>) {
        // A missing name, description, color or position gives "". For the other string fields
        // toString is called on the raw value, so a missing key gives the string "null", not "".
        name = encodedData["name"]?.toString() ?: ""
        description = encodedData["descriptionText"]?.toString() ?: ""
        ids = encodedData["ids"] as? List<String>
            ?: emptyList()
        color = encodedData["color"]?.toString() ?: ""
        position = encodedData["position"]?.toString() ?: ""
        // Absent ratings, league, club, nation and price take the HashMap constructor's 64, 99,
        // -1 and 50000; the other absent numbers default to 0.
        minRating = ValueConverter.toInt(
            64,
            encodedData["minRating"]
        )
        maxRating = ValueConverter.toInt(
            99,
            encodedData["maxRating"]
        )
        leagueId = ValueConverter.toInt(
            -1,
            encodedData["leagueId"]
        )
        clubId = ValueConverter.toInt(
            -1,
            encodedData["clubId"]
        )
        nationId = ValueConverter.toInt(
            -1,
            encodedData["nationId"]
        )
        packableOnly = ValueConverter.toBoolean(
            encodedData["packableOnly"]
        )
        // The HashMap constructor falls back to 100 and -1 here; this one gives 0 for both an
        // absent newProbability and an absent expireTime.
        newProbability = ValueConverter.toInt(
            0,
            encodedData["newProbability"]
        )
        priceState.value = ValueConverter.toInt(
            50000,
            encodedData["price"]
        )
        expireTime = ValueConverter.toInt(
            0,
            encodedData["expireTime"]
        )
        count = (
            ValueConverter.toInt(
                0,
                encodedData["numAvailable"]
            )
        )
        this.orderPriority =
            ValueConverter.toInt(
                0,
                encodedData["orderPriority"]
            )
        this.cover = encodedData["cover"].toString()
        this.marketPlayerId =
            encodedData["marketPlayerId"].toString()
        // A missing or empty "id" triggers the generated id.
        this.id =
            if (encodedData["id"]?.toString().isNullOrEmpty()) {
                "query_${this.ids}${this.color}${this.position}${this.minRating}${this.maxRating}${this.leagueId}${this.clubId}${this.nationId}${this.packableOnly}${this.newProbability}"
            } else {
                encodedData["id"].toString()
            }
    }

    /**
     * Creates a new CardQuery instance with the specified parameters
     * @param name The name of the query
     * @param description The description of the query
     * @param ids List of player IDs
     * @param color Card color
     * @param position Player position
     * @param minRating Minimum rating
     * @param maxRating Maximum rating
     * @param leagueId League ID
     * @param clubId Club ID
     * @param nationId Nation ID
     * @param packableOnly Whether player is packable only
     * @param newProbability Probability of being a new player (0-100)
     * @param price The price
     * @param expireTime Expiration time
     * @param numAvailable Number of available items
     * @param orderPriority Priority of the order
     * @param cover Cover
     */
    constructor(
        name: String,
        description: String,
        ids: List<String>,
        color: String,
        position: String,
        minRating: Int,
        maxRating: Int,
        leagueId: Int,
        clubId: Int,
        nationId: Int,
        packableOnly: Boolean,
        newProbability: Int,
        price: Int,
        expireTime: Int,
        numAvailable: Int,
        orderPriority: Int,
        cover: String
    ) {
        // Always derives the id, and name, description, price, expiry, stock, order priority and
        // cover take no part in it.
        this.name = name
        this.description = description
        this.ids = ids
        this.color = color
        this.minRating = minRating
        this.maxRating = maxRating
        this.leagueId = leagueId
        this.clubId = clubId
        this.nationId = nationId
        this.position = position
        this.packableOnly = packableOnly
        this.newProbability = newProbability
        priceState.value = price
        this.expireTime = expireTime
        // Goes through the count setter, which writes availableState.
        count = (numAvailable)
        this.orderPriority = orderPriority
        this.cover = cover
        // Example: ids [], colour "gold", position "", ratings 64-99, no league, club or nation,
        // packableOnly false and newProbability 100 give "query_[]gold6499-1-1-1false100". Queries
        // with equal filters get equal ids whatever their price or name.
        this.id =
            "query_${this.ids}${this.color}${this.position}${this.minRating}${this.maxRating}${this.leagueId}${this.clubId}${this.nationId}${this.packableOnly}${this.newProbability}"
    }

    /**
     * Simplified constructor for quick query creation
     * @param ids List of player IDs
     * @param color Card color
     * @param minRating Minimum rating
     * @param maxRating Maximum rating
     * @param leagueId League ID
     * @param nationId Nation ID
     * @param newProbability Probability of being a new player (0-100)
     * @param price The price
     * @param expireTime Expiration time
     * @param numAvailable Number of available items
     * @param packableOnly Whether player is packable only
     */
    constructor(
        ids: List<String> = emptyList(),
        color: String,
        minRating: Int = 64,
        maxRating: Int = 99,
        leagueId: Int = -1,
        nationId: Int = -1,
        newProbability: Int = 100,
        price: Int = 50000,
        expireTime: Int = -1,
        numAvailable: Int = 0,
        packableOnly: Boolean = false
    ) : this(
        name = "",
        description = "",
        ids = ids,
        color = color,
        position = "",
        minRating = minRating,
        maxRating = maxRating,
        leagueId = leagueId,
        clubId = -1,
        nationId = nationId,
        packableOnly = packableOnly,
        newProbability = newProbability,
        price = price,
        expireTime = expireTime,
        numAvailable = numAvailable,
        orderPriority = 0,
        cover = ""
    )

    /** The form the draft packs call: a colour, a rating range and the chance of a new player. */
    constructor(priceLevel: String, minRating: Int, maxRating: Int, mean: Int) :
        this(color = priceLevel, minRating = minRating, maxRating = maxRating, newProbability = mean)

    /**
     * Accepts a string only when the value already is a String, so other types give "" and not
     * their toString. An absent newProbability gives 100 and an absent expireTime gives -1,
     * matching init. marketPlayerId is not read.
     */
    constructor(json: HashMap<String, Any>) {
        name = json["name"] as? String ?: ""
        description = json["descriptionText"] as? String ?: ""
        ids = json["ids"] as? List<String>
            ?: emptyList()
        color = json["color"] as? String ?: ""
        position = json["position"] as? String ?: ""
        minRating = ValueConverter.toInt(
            64,
            json["minRating"]
        )
        maxRating = ValueConverter.toInt(
            99,
            json["maxRating"]
        )
        leagueId = ValueConverter.toInt(
            -1,
            json["leagueId"]
        )
        clubId = ValueConverter.toInt(
            -1,
            json["clubId"]
        )
        nationId = ValueConverter.toInt(
            -1,
            json["nationId"]
        )
        packableOnly = ValueConverter.toBoolean(
            json["packableOnly"]
        )
        newProbability = ValueConverter.toInt(
            100,
            json["newProbability"]
        )
        priceState.value = ValueConverter.toInt(
            50000,
            json["price"]
        )
        expireTime = ValueConverter.toInt(
            -1,
            json["expireTime"]
        )
        count = (
            ValueConverter.toInt(
                0,
                json["numAvailable"]
            )
        )
        this.orderPriority =
            ValueConverter.toInt(
                0,
                json["orderPriority"]
            )
        this.cover = json["cover"] as? String ?: ""
        this.id =
            json["id"] as? String ?: ""
        // An id key that is present but empty also leads to the derived id.
        if (this.id.isEmpty()) {
            this.id =
                "query_${this.ids}${this.color}${this.position}${this.minRating}${this.maxRating}${this.leagueId}${this.clubId}${this.nationId}${this.packableOnly}${this.newProbability}"
        }
    }

    /**
     * Returns description unchanged when it is set. Otherwise it builds "Guaranteed [New ][min-max
     * ][colour ][position ]card[ from nation][ and ][league or club].". Example: newProbability
     * 100, ratings 80-99, position "ST", no colour and only nation 14 give "Guaranteed New 80-99
     * ST card from ", then the name looked up for nation 14 and a full stop.
     */
    fun buildDescription(): String {
        var desc = this.description
        if (desc != "") {
            return desc
        }

        val maybeShowNew = if (this.newProbability == 100) "New " else ""

        var ratingRange = ""
        val maxR = this.maxRating
        val minR = this.minRating
        // The range is shown only when either bound differs from the default 64-99.
        if (this.minRating != 64 || this.maxRating != 99) {
            ratingRange = "$minR-$maxR "
        }

        desc = ""
        desc =
            if (this.color == "") desc else desc + AppServices
                .cardColorHelper.getDisplayName(this.color) + " "
        desc = if ((this.position == "")) desc else desc + this.position + " "


        var fromText = " from "
        val nation = this.nationId
        val league = this.leagueId
        val club = this.clubId

        // With no nation, league or club the text ends "card.".
        if (nation == -1 && league == -1 && club == -1) {
            fromText = ""
        }

        var nationName = ""
        if (nation != -1) {
            // A null lookup leaves the name empty, but " from " is still written.
            val lookup =
                CompositeAdapter.getByIndexedKey("nation_", nation, TeamNames.names)
                    ?: ""
            nationName = lookup
        }

        var and = ""
        // " and " is added only when a nation is followed by a league or club name.
        if ((nation != -1) && ((league != -1) || (club != -1))) {
            and = " and "
        }

        var leagueName = ""
        // A club replaces the league: when both are set, only the club name is written.
        if (league != -1 && (club == -1)) {
            val lookup =
                CompositeAdapter.getByIndexedKey("league_", league, TeamNames.names)
                    ?: ""
            leagueName = lookup
        }
        var clubName = ""
        if (club != -1) {
            val lookup =
                CompositeAdapter.getByIndexedKey("club_", club, TeamNames.names)
                    ?: ""
            clubName = lookup
        }

        val sb = StringBuilder()
        sb.append("Guaranteed ")
        sb.append(maybeShowNew)
        sb.append(ratingRange)
        sb.append(desc)
        sb.append("card").append(fromText).append(nationName).append(and)
        sb.append(leagueName)
        sb.append(clubName)
        sb.append('.')
        return sb.toString()
    }

    /**
     * Chooses a pool, keeps the players that meet every set criterion, then by chance prefers
     * uncached ones; baseIds lists base ids to leave out.
     */
    fun pickPlayer(baseIds: Set<Int>): Player {
        val color = this.color
        var allPlayers: List<Player>
        // A colour with its own list in collectionStats uses only that list. "special" or a colour
        // with no list searches the cached players, with extraPlayers placed in front.
        if (color != "special" && AppServices.collectionStats.getPlayersByName()
                .get(color) != null
        ) {
            allPlayers = AppServices.collectionStats.getPlayersByName().get(color)!!
        } else {
            allPlayers = PlayerCache.players()
            val playerList = PlayerCache.extraPlayers()
            allPlayers = playerList + allPlayers
        }

        // Unset filters ("" or -1) match anything, and both rating bounds are inclusive. A player
        // for which isNotInPicks is true passes only if its colour equals the query colour, or it
        // has a non-standard colour and a rating of 74 or below. The id "id0000" and any player
        // whose baseId is in baseIds are skipped.
        val filtered = allPlayers.filter { player ->
            (this.position == "" || this.position == player.position) &&
                    (this.nationId == -1 || this.nationId == player.nationId) &&
                    (this.leagueId == -1 || this.leagueId == player.leagueId) &&
                    (this.clubId == -1 || this.clubId == player.clubId) &&
                    (minRating..maxRating).contains(player.rating) &&
                    (player.isPackable()) &&
                    ((!player.isNotInPicks()) || (color == player.color || player.isNonStandardColor() && player.rating <= 74)) &&
                    player.id != "id0000" &&
                    !(baseIds.isNotEmpty() && baseIds.contains(player.baseId))
        }

        val newPlayers = filtered.filter { it.isUncached() }

        // Takes an uncached player when one exists and the roll from randomInRange(1, 100) is at
        // or below newProbability. Example: with newProbability 30, a roll of 30 picks from
        // newPlayers and a roll of 31 picks from all filtered players.
        if (AppUtils.randomInRange(1, 100) <= this.newProbability && newPlayers.isNotEmpty()) {
            return newPlayers.random()
        } else if (filtered.isNotEmpty()) {
            return filtered.random()
        } else {
            // When nothing matches, any cached player not marked isNotInPicks is returned
            // regardless of the filters; random() throws NoSuchElementException if that list is
            // empty.
            val fallback = PlayerCache.players()
                .filterNot { it.isNotInPicks() }
            return fallback.random()
        }
    }

    /**
     * Order of choice: the explicit name, then the player's name when there is exactly one id,
     * then the colour's display name. With two or more ids the colour form is used.
     */
    fun getDisplayName(omitPlayerName: Boolean): String {

        if (name != "") {
            return name
        }
        if (this.ids.size == 1) {
            // omitPlayerName gives "" only in the single-id case; the other cases ignore it.
            if (omitPlayerName) {
                return ""
            }
            val id = this.ids[0]
            val player = Player.findByIdOrNew(id)
            return "${player.name} Card"
        }

        return "${AppServices.cardColorHelper.getDisplayName(this.color)} Card"
    }

    /**
     * Colour and rating range are not checked, so a gold 80-99 query with no other filter counts
     * as unfiltered.
     */
    fun isUnfiltered(): Boolean {
        return (this.position == "" && this.leagueId == -1 && this.clubId == -1 && this.nationId == -1)
    }

    fun hasIds(): Boolean {
        return ids.isNotEmpty()
    }

    /**
     * Assigns player before the refresh and the post, so the event carries the new choice; without
     * ids it uses pickPlayer with no base ids excluded.
     */
    fun resolvePlayer() {
        if (hasIds()) {
            val allPlayers = ids.mapNotNull { Player.findById(it) }
            val p: Player = if (allPlayers.isEmpty()) {
                // When none of the ids resolves, an XorMaskedInt(0) is stored under the first id
                // in PlayerCache.quantities(), and a random cached player is used instead.
                val map = PlayerCache.quantities()
                map[ids[0]] = app.autoclick.XorMaskedInt(0)
                PlayerCache.players().random()
            } else {
                // Prefer an uncached player, then any of the listed ones
                allPlayers.filter { it.isUncached() }.randomOrNull() ?: allPlayers.randomOrNull()
                ?: allPlayers.random()
            }
            this.player = p
        } else {
            this.player = this.pickPlayer(emptySet())
        }

        AppServices.refresh()
        EventBus.post(
            wrapInList(this.player),
            emptyMap()
        )
    }

    /**
     * Uses the key names the map constructors read, with the price and stock taken from their
     * holders. note and player are not written.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "name" to name,
            "descriptionText" to description,
            "ids" to ids,
            "color" to color,
            "position" to position,
            "minRating" to minRating,
            "maxRating" to maxRating,
            "leagueId" to leagueId,
            "clubId" to clubId,
            "nationId" to nationId,
            "packableOnly" to packableOnly,
            "newProbability" to newProbability,
            "price" to priceState.value,
            "expireTime" to expireTime,
            "numAvailable" to availableState.value,
            "orderPriority" to orderPriority,
            "cover" to cover,
            "marketPlayerId" to marketPlayerId,
            "id" to this.id
        )
    }

    // ---- the forms the reward callers write: the rarity/rating constructor, playerIds, describe ----
    constructor(ids: List<String> = emptyList(), rarity: String, ratingMin: Int = 64, ratingMax: Int = 99, leagueId: Int = -1, overallRightmostScorePercent: Int = 100) :
        this(ids = ids, color = rarity, minRating = ratingMin, maxRating = ratingMax, leagueId = leagueId, newProbability = overallRightmostScorePercent)

    /**
     * Returns the ids list itself, not a copy.
     */
    val playerIds: List<String> get() = ids

    /**
     * Gives the same text as buildDescription, including the early return when a description is
     * set.
     */
    fun describe(): String = buildDescription()

    /** The price, the key the market sorts queries by. */
    val level: Int get() = priceState.value
}
