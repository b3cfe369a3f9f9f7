package app.tokens

import app.ui5.ResourceUtils
import app.util.ValueConverter
import app.market.ObfuscatedInt
import app.market.StateHolder
import app.state.RewardType

/**
 * A market token that lets the player choose a card.
 */
class MarketToken : StateHolder {
    /**
     * StateHolder's state maps to price, count to numAvailable and index to expireTime.
     */
    override var state: Int
        get() = price.value
        set(value) {
            price.value = value
        }
    override var id = ""
    override var name = ""
    var description = ""
    override val config = RewardType.token
    override val label: String
        get() = description
    val price = ObfuscatedInt(0)
    val numAvailable = ObfuscatedInt(0)
    var rating = -1
    var rewarded = false
    override var score = 0
    val orderPriority: Int get() = score
    var expireTime = 0
    override var index: Int
        get() = expireTime
        set(value) {
            expireTime = value
        }
    override var count: Int
        get() = numAvailable.value
        set(value) {
            numAvailable.value = value
        }

    constructor()

    /**
     * Constructs a [MarketToken] with given properties.
     * @param rating rating of the token.
     * @param state price of the token.
     * @param index number available for sale.
     * @param rewarded whether the token is rewarded.
     */
    constructor(rating: Int, state: Int, index: Int, rewarded: Boolean) : this() {
        this.rating = rating
        this.state = state
        this.count = index
        this.rewarded = rewarded
        refreshTexts()
    }

    /**
     * Constructs a [MarketToken] with a price of 0; bit 8 of [defaultsMask] marks it as not rewarded.
     */
    constructor(rating: Int, index: Int, defaultsMask: Int) : this(rating, 0, index, (defaultsMask and 8) == 0)

    /**
     * Constructs a [MarketToken] from its JSON map.
     */
    constructor(json: HashMap<String, Any>) : this() {
        // A HashMap argument picks this overload, and a plain Map picks the toMap one. Here the
        // defaults differ: one available, price 100, rating -1, and expireTime is read.
        rating = ValueConverter.toInt(-1, json["rating"])
        count = ValueConverter.toInt(1, json["numAvailable"])
        rewarded = ValueConverter.toBoolean(json["isRewarded"])
        state = ValueConverter.toInt(100, json["price"])
        score = ValueConverter.toInt(0, json["orderPriority"])
        expireTime = ValueConverter.toInt(-1, json["expireTime"])
        refreshTexts()
    }

    /**
     * Constructs a [MarketToken] from data in the form written by [toMap].
     */
    constructor(encodedData: Map<String, Any>) : this() {
        // Missing keys default to 0 here, and expireTime is left unread.
        rating = ValueConverter.toInt(0, encodedData["rating"])
        count = ValueConverter.toInt(0, encodedData["numAvailable"])
        rewarded = ValueConverter.toBoolean(encodedData["isRewarded"])
        state = ValueConverter.toInt(0, encodedData["price"])
        score = ValueConverter.toInt(0, encodedData["orderPriority"])
        refreshTexts()
    }

    /**
     * Id, name, description and expireTime are not stored. The texts are rebuilt by refreshTexts.
     */
    fun toMap(): Map<String, Any> = mapOf(
        Pair("rating", rating),
        Pair("numAvailable", numAvailable.value),
        Pair("isRewarded", rewarded),
        Pair("price", price.value),
        Pair("orderPriority", score)
    )

    /**
     * @return the drawable resource id of this token's icon.
     */
    fun getIconResource() = ResourceUtils.getDrawableId("market_token_$rating")

    /**
     * Call this after changing rating or rewarded. The id joins both values, so 85 and true give
     * "85true", and tokens of one rating differ by reward.
     */
    fun refreshTexts() {
        rating.let {
            id = "$it$rewarded"
            name = when (it) {
                64 -> "Bronze Token"
                74 -> "Silver Token"
                110 -> "Ultimate Token"
                100 -> "Madfut Icon Token"
                101 -> "Best XI Token"
                102 -> "Future Icon Token"
                103 -> "Madfut Meta Token"
                else -> "$it Token"
            }
            description = when (it) {
                110 -> "Choose ANY card."
                100 -> "Choose any Madfut Icon card."
                101 -> "Choose any Best XI Nominee card."
                102 -> "Choose any Future Icon card."
                103 -> "Choose any Madfut Meta card."
                else -> "Choose any card up to $it rating."
            }
        }
    }
}
