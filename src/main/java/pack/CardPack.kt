/*
 * Models a purchasable card pack: display texts, cover names, price, stock, expiry, order priority
 * and the PackOpener that holds guaranteed slots and a CardPool of color odds. A pack is built
 * from arguments, from a color-pack id, or from one of two map layouts: a flat HashMap read by
 * load, and the nested layout that toMap writes and the Map constructor reads back. The
 * StateHolder overrides expose price, stock, expiry and order priority as state, count, index and
 * score, the same four values copyStateFrom copies. Ids starting with inc or guar mark color
 * packs, whose name, description and pool load generates.
 */
package pack

import app.market.ObfuscatedInt
import app.market.StateHolder
import app.draft.AppServices
import pool.CardPool
import app.ui5.ResourceUtils
import app.state.RewardType
import app.util.ValueConverter

class CardPack() : StateHolder {

    val price = ObfuscatedInt()
    val numAvailable = ObfuscatedInt()
    var isDirty: Boolean = false
    override var id: String = ""
    override var name: String = ""
    var description: String = ""
    /**
     * Stays -1 unless set; load also falls back to -1, while the Map constructor falls back to 0.
     */
    var expireTime: Int = -1
    val type: RewardType = RewardType.pack
    var cover: String = ""
    var coverMiddleBack: String = ""
    var percentTextColor: String = "#FFFFFF"
    var logic: PackOpener = PackOpener()
    var orderPriority: Int = 0

    /**
     * Used by copy and copyWithPriceAndAvailable; the icon names become cover and coverMiddleBack,
     * the bases getCoverResId appends suffixes to, and percentTextColor is always reset to white.
     */
    constructor(
        id: String,
        name: String,
        description: String,
        iconResName: String,
        iconOverlayResName: String = "",
        packOpener: PackOpener,
        priceCoins: Int,
        expireTime: Int = -1,
        numAvailable: Int = 0,
        orderPriority: Int = 0,
    ) : this() {
        this.id = id
        this.name = name
        this.description = description
        this.cover = iconResName
        this.coverMiddleBack = iconOverlayResName
        this.logic = packOpener
        price.value = priceCoins
        this.expireTime = expireTime
        this.numAvailable.value = numAvailable
        this.orderPriority = orderPriority
        percentTextColor = "#FFFFFF"
    }

    // Color pack described by its id: prefix, color and percent
    constructor(
        id: String,
        percentTextColor: String?,
        colorRatingOdds: List<String>?,
    ) : this() {
        // Example: inc_red_10 gives percent 10, rarity inc_ and color red; guar_blue_20 gives 20,
        // guar_ and blue; inc_dark_red_5 gives 5 and dark_red, since only the last underscore part
        // is stripped.
        val percent = id.split("_").lastOrNull() ?: "5"
        val rarity = if (id.take(3) == "inc") "inc_" else "guar_"
        val color = id.substringAfter(rarity, id).removeSuffix("_$percent")

        // With no price, expiry or priority keys, load's fallbacks apply (300000, -1, 1), and for
        // inc or guar ids it generates the name and description.
        load(
            hashMapOf(
                "id" to id,
                "color" to color,
                "colorPercent" to ValueConverter.toInt(0, percent),
                "colorRatingOdds" to colorRatingOdds,
                "percentTextColor" to percentTextColor,
            ),
        )
    }

    /**
     * Kotlin picks this constructor over the Map one for a HashMap argument, as it is the more
     * specific overload, so only a HashMap reaches the flat layout.
     */
    constructor(
        json: HashMap<String, Any?>,
    ) : this() {
        load(json)
    }

    /**
     * StateHolder's count is the number available, state the price and index the expiry time.
     */
    override var count: Int
        get() = numAvailable.value
        set(value) {
            numAvailable.set(value)
        }

    override var index: Int
        get() = expireTime
        set(value) {
            expireTime = value
        }

    /**
     * Reads the nested layout that toMap writes; a missing section, or one that is not a Map or
     * List, becomes empty, and numbers fall back to 0, unlike in load.
     */
    constructor(encodedData: Map<String, Any?>) : this() {
        // A missing key reads as the text null, since toString on null returns null.
        id = encodedData["id"].toString()
        name = encodedData["name"].toString()
        description =
            encodedData["descriptionText"].toString()
        cover = encodedData["cover"].toString()
        coverMiddleBack = encodedData["coverMiddleBack"].toString()
        price.value = ValueConverter.toInt(0, encodedData["price"])

        val jsonLogic = encodedData["logic"] as? Map<String, Any> ?: emptyMap()
        val allCards = jsonLogic["allCardsLogic"] as? Map<String, Any> ?: emptyMap()
        // Guaranteed Cards
        val guaranteedCards = jsonLogic["guaranteedCardsLogic"] as? List<Map<String, Any>> ?: emptyList()
        logic = PackOpener().apply {
            this.slots = guaranteedCards.map { card ->
                GuaranteedSlot().apply {
                    color = card["color"].toString()
                    ratingOdds = (card["ratingOdds"] as? List<Map<String, Any?>> ?: emptyList())
                        .map { RatingBand(it) }
                    numCards = ValueConverter.toInt(0, card["numCards"])
                    packableOnly = ValueConverter.toBoolean(card["packableOnly"])
                }
            }
        }
        logic.pool = CardPool().apply {
            colorOdds = (allCards["colorOdds"] as? List<Map<String, Any?>> ?: emptyList()).map {
                ColorOdds().apply {
                    color = it["color"].toString()
                    // probabilityInv is stored unchanged in probability, falling back to 0.0 here
                    // but 1.0 in load; toMap writes it back under the same key.
                    probability = ValueConverter.toDouble(it["probabilityInv"], 0.0)
                    ratingOdds = (it["ratingOdds"] as? List<Map<String, Any?>> ?: emptyList()).map { RatingBand(it) }
                    packableOnly = ValueConverter.toBoolean(it["packableOnly"])
                }
            }
            ratingOddsGold = (allCards["ratingOddsGold"] as? List<Map<String, Any?>> ?: emptyList()).map { RatingBand(it) }
        }
        logic.selectedIds = jsonLogic["ids"] as? List<String> ?: emptyList()

        // Game related
        expireTime = ValueConverter.toInt(0, encodedData["expireTime"])
        numAvailable.value = ValueConverter.toInt(0, encodedData["numAvailable"])
        orderPriority = ValueConverter.toInt(0, encodedData["orderPriority"])

        percentTextColor =
            encodedData["percentTextColor"].toString()
    }

    /**
     * score is backed by orderPriority, and state below by price.
     */
    override var score: Int
        get() = orderPriority
        set(value) {
            orderPriority = value
        }

    /**
     * label shows the description, and config is always RewardType.pack because type is a val.
     */
    override val label: String
        get() = description

    override val state: Int
        get() = price.value
    override val config: RewardType
        get() = type

    /**
     * The copy shares this pack's PackOpener instance rather than a new one, so changes to its
     * slots or pool show in both; isDirty and a custom percentTextColor are not carried over.
     */
    fun copy(): CardPack {
        return CardPack(
            id,
            name,
            description,
            cover,
            coverMiddleBack,
            logic,
            price.value,
            expireTime,
            numAvailable.value,
            orderPriority,
        )
    }

    /**
     * indexParam becomes the copy's numAvailable, and so its count; expireTime, which index
     * exposes, is kept from this pack.
     */
    fun copyWithPriceAndAvailable(priceParam: Int, indexParam: Int): CardPack {
        return CardPack(
            id,
            name,
            description,
            cover,
            coverMiddleBack,
            logic,
            priceParam,
            expireTime,
            indexParam,
            orderPriority,
        )
    }

    /**
     * Produces the nested layout for the Map constructor, not the flat one load reads; isDirty is
     * left out.
     */
    fun toMap(): Map<String, Any?> {
        val logicMap =  mapOf(
            "guaranteedCardsLogic" to logic.slots.map { it ->
                mapOf(
                    "color" to it.color,
                    "ratingOdds" to it.ratingOdds.map { it.toMap() },
                    "numCards" to it.numCards,
                    "packableOnly" to it.packableOnly,
                )
            },
            "allCardsLogic" to mapOf(
                "colorOdds" to logic.pool.colorOdds.map { it ->
                    mapOf(
                        "color" to it.color,
                        "probabilityInv" to it.probability,
                        "ratingOdds" to it.ratingOdds.map { it.toMap() },
                        "packableOnly" to it.packableOnly,
                    )
                },
                "ratingOddsGold" to logic.pool.ratingOddsGold.map { it.toMap() },
            ),
            "ids" to logic.selectedIds,
        )

        return mapOf(
            "id" to id,
            "name" to name,
            "descriptionText" to description,
            "cover" to cover,
            "coverMiddleBack" to coverMiddleBack,
            "price" to price.value,
            "logic" to logicMap,
            "expireTime" to expireTime,
            "numAvailable" to numAvailable.value,
            "orderPriority" to orderPriority,
            "percentTextColor" to percentTextColor,
        )
    }

    /**
     * Example: with coverMiddleBack pack_x, suffix _back tries pack_x_back, then
     * pack_cover_default_back; other suffixes, or an empty or null coverMiddleBack, try cover plus
     * the suffix, then the default with that suffix.
     */
    fun getCoverResId(suffix: String): Int {
        if (suffix.equals("_middle") || suffix.equals("_back")) {
            // The text null comes from a map constructor reading a missing key, so it is handled
            // like an empty name.
            if (coverMiddleBack.length > 0 && coverMiddleBack != "null") {
                return ResourceUtils.drawableIdOrNull(coverMiddleBack + suffix)
                    ?: ResourceUtils.drawableId("pack_cover_default$suffix")
            }
        }

        return ResourceUtils.drawableIdOrNull(cover + suffix)
            ?: ResourceUtils.drawableId("pack_cover_default$suffix")
    }

    fun hasPackType(): Boolean {
        return id.take(3) == "inc" || id.take(4) == "guar"
    }

    fun isCollected(): Boolean {
        return AppServices.packsHelper.packsById[id] != null
    }

    /**
     * Only the four values behind state, index, count and score change; id, texts, covers and
     * logic stay.
     */
    fun copyStateFrom(c: CardPack) {
        price.set(c.price.value)
        expireTime = c.expireTime
        numAvailable.set(c.numAvailable.value)
        orderPriority = c.orderPriority
    }

    /**
     * Reads the flat layout; fallbacks are price 300000, expireTime -1, numAvailable 0 and
     * orderPriority 1.
     */
    @Suppress("UNCHECKED_CAST")
    private fun load(map: HashMap<String, Any?>) {
        id = map["id"].toString()
        name = map["name"].toString()
        description = map["descriptionText"].toString()
        cover = map["cover"].toString()
        coverMiddleBack = map["coverMiddleBack"].toString()
        price.value = ValueConverter.toInt(300000, map["price"])
        expireTime = ValueConverter.toInt(-1, map["expireTime"])
        numAvailable.value = ValueConverter.toInt(0, map["numAvailable"])
        orderPriority = ValueConverter.toInt(1, map["orderPriority"])

        if (hasPackType()) {
            val color = map["color"].toString()
            val colorPercent = ValueConverter.toInt(0, map["colorPercent"])
            val colorRatingOdds =
                (map["colorRatingOdds"] as? List<String>
                    ?: emptyList()).map { RatingBand(it) }

            // The pool holds the pack color with probability colorPercent and gold_special with
            // 30, so a 10 percent pack gets 10.0 and 30.0; color packs get no guaranteed slots.
            val allCardsColorOdds = listOf(
                ColorOdds(color, colorPercent, colorRatingOdds),
                ColorOdds("gold_special", 30, AppServices.packsHelper.packStore.goldRates),
            )
            val cardPool =
                CardPool(allCardsColorOdds, AppServices.packsHelper.packStore.bronzeRates)
            // A name in the map wins; otherwise it reads like 10% followed by the color's display
            // name and Pack.
            name = map["name"] as? String ?: run {
                "$colorPercent% ${AppServices.cardColorHelper.getDisplayName(color)} Pack"
            }
            description =
                "$colorPercent% chance of getting a ${AppServices.cardColorHelper.getDisplayName(color)} card of any rating."
            logic = PackOpener(emptyList(), cardPool)
            percentTextColor =
                map["percentTextColor"] as? String ?: "#FFFFFF"
        } else {
            // Rating odds here are lists of strings, while the nested layout stores them as maps.
            val guaranteedCardsLogic =
                (map["guaranteedCardsLogic"] as? List<HashMap<String, Any>>)?.map {
                    GuaranteedSlot().apply {
                        color = it["color"].toString()
                        ratingOdds = (
                            it["ratingOdds"] as? List<String>
                                ?: emptyList()
                            ).map { RatingBand(it) }
                        numCards = ValueConverter.toInt(0, it["numCards"])
                        packableOnly = ValueConverter.toBoolean(it["packableOnly"])
                    }
                } ?: emptyList()

            val allCardsLogicColorOdds =
                (map["allCardsLogicColorOdds"] as? List<HashMap<String, Any?>>)?.map {
                    ColorOdds().apply {
                        color = it["color"].toString()
                        probability = ValueConverter.toDouble(it["probabilityInv"], 1.0)
                        ratingOdds = (
                            it["ratingOdds"] as? List<String>
                                ?: emptyList()
                            ).map { RatingBand(it) }
                        packableOnly = ValueConverter.toBoolean(it["packableOnly"])
                    }
                } ?: emptyList()

            val allCardsLogicRatingOddsGold =
                (
                    map["allCardsLogicRatingOddsGold"] as? List<String>
                    )?.map { RatingBand(it) } ?: emptyList()

            val cardPool = CardPool(allCardsLogicColorOdds, allCardsLogicRatingOddsGold)
            logic = PackOpener(guaranteedCardsLogic, cardPool)
        }
    }
}
