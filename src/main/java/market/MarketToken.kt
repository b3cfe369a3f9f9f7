package market

import app.autoclick.CardStatsInfo
import app.autoclick.XorMaskedInt
import app.model.RewardKind
import app.ui3.StringUtils
import app.util.asBoolean
import app.util.asInt

/**
 * Représente un token du marché que l'utilisateur peut échanger contre une carte.
 * Implémente [CardStatsInfo].
 */
class MarketToken() : CardStatsInfo {
    var tokenId: String = ""
    var displayName: String = ""
    var description: String = ""
    /** Type de récompense du token. */
    val tokenType: RewardKind = RewardKind.token

    /** Prix du token. */
    val priceCounter = XorMaskedInt(0)

    /** Nombre de tokens disponibles. */
    val availableCounter = XorMaskedInt(0)

    /** Note associée au token. */
    var rating: Int = -1

    /** `true` pour un token récompensé, proposé seulement si une pub est disponible. */
    var isRewarded: Boolean = false

    /** Priorité d'ordre du token. */
    var orderPriority: Int = 0

    /** Expiration du token. */
    var expireTime: Int = 0

    override val id: String get() = tokenId

    override val name: String get() = displayName

    override val label: String get() = description

    /**
     * The status slot carries the price and the index slot the available count. The getters read
     * them back crosswise: score is the count and level is the price.
     */
    override fun setStatus(status: Int) = priceCounter.set(status)

    override fun setIndex(index: Int) = availableCounter.set(index)

    override fun setLevel(level: Int) {
        orderPriority = level
    }

    override val score: Int get() = availableCounter.get()

    override val level: Int get() = priceCounter.get()

    override val count: Int get() = orderPriority

    override val rank: Int get() = expireTime

    override val stats: RewardKind get() = tokenType

    /** Token au prix 0 ; le bit 8 de [flags] à 0 rend le token récompensé. */
    constructor(initialRating: Int, initialPrice: Int, flags: Int) : this(
        initialRating,
        0,
        initialPrice,
        (flags and 8) == 0
    )

    /**
     * initialCount goes to the price and initialStatus to the available count. The three-argument
     * constructor passes price 0 and its initialPrice as the count.
     */
    constructor(initialRating: Int, initialCount: Int, initialStatus: Int, adFlag: Boolean) : this() {
        rating = initialRating
        setStatus(initialCount)
        setIndex(initialStatus)
        isRewarded = adFlag
        updateDisplayText()
    }

    /** Reconstruction depuis les données sauvegardées. */
    constructor(encodedData: Map<String, Any>) : this() {
        rating = asInt(0, encodedData["rating"])
        setIndex(asInt(0, encodedData["numAvailable"]))
        isRewarded = asBoolean(encodedData["isRewarded"])
        setStatus(asInt(0, encodedData["price"]))
        orderPriority = asInt(0, encodedData["orderPriority"])
        updateDisplayText()
    }

    /** Constructeur JSON : par défaut rating -1, 1 disponible, prix 100, expiration -1. */
    constructor(json: HashMap<String, Any>) : this() {
        rating = asInt(-1, json["rating"])
        setIndex(asInt(1, json["numAvailable"]))
        isRewarded = asBoolean(json["isRewarded"])
        setStatus(asInt(100, json["price"]))
        orderPriority = asInt(0, json["orderPriority"])
        expireTime = asInt(-1, json["expireTime"])
        updateDisplayText()
    }

    fun updateDisplayText() {
        // The id is the rating followed by the flag, e.g. "85true", so tokens with the same rating
        // and flag share an id.
        tokenId = "$rating$isRewarded"
        displayName = when (rating) {
            64 -> "Bronze Token"
            74 -> "Silver Token"
            100 -> "Madfut Icon Token"
            101 -> "Best XI Token"
            102 -> "Future Icon Token"
            103 -> "Madfut Meta Token"
            110 -> "Ultimate Token"
            else -> "$rating Token"
        }
        description = when (rating) {
            100 -> "Choose any Madfut Icon card."
            101 -> "Choose any Best XI Nominee card."
            102 -> "Choose any Future Icon card."
            103 -> "Choose any Madfut Meta card."
            110 -> "Choose ANY card."
            else -> "Choose any card up to $rating rating."
        }
    }

    /** Sérialise le token vers un [Map]. */
    fun toExportMap(): Map<String, Any?> {
        // Keys match the Map constructor. expireTime is not written, so a reloaded token has 0.
        return mapOf(
            "rating" to rating,
            "numAvailable" to availableCounter.get(),
            "isRewarded" to isRewarded,
            "price" to priceCounter.get(),
            "orderPriority" to orderPriority,
        )
    }

    /** Retourne l'ID de l'image correspondant au rating du token. */
    fun getTokenResourceId(): Int {
        // The drawable name comes from the rating, e.g. "market_token_85".
        return StringUtils.getDrawableId("market_token_${rating}")
    }
}
