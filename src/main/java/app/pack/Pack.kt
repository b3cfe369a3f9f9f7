package app.pack

import app.market.ObfuscatedInt
import app.market.StateHolder
import app.state.PackStyle
import app.state.RewardType
import app.ui5.ResourceUtils
import app.util.ValueConverter

class Pack : StateHolder {
    /**
     * Pack's fields are exposed through StateHolder: count is availability, state is price, score
     * is orderPriority, index is expireTime, label is description.
     */
    var dirty = false

    /**
     * Backing holder for state; reading or writing state goes to price.value.
     */
    val price = ObfuscatedInt()
    /**
     * Backing holder for count.
     */
    val available = ObfuscatedInt()

    override var id: String = ""
    override var name: String = ""
    var description: String = ""
    var cover: String = ""
    var type: PackStyle = PackStyle.standard
    var logic: PackLogic = PackLogic()
    /**
     * Defaults to -1; the HashMap constructor passes -1 as its fallback as well, while the Map
     * constructor passes 0.
     */
    var expireTime: Int = -1
    var orderPriority: Int = 0
    /**
     * Fixed at playerPick for every pack, with no setter.
     */
    override val config: RewardType = RewardType.playerPick

    override var count: Int
        get() = available.value
        set(value) {
            available.value = value
        }
    override var index: Int
        get() = expireTime
        set(value) {
            expireTime = value
        }
    override val label: String
        get() = description
    override var score: Int
        get() = orderPriority
        set(value) {
            orderPriority = value
        }
    override var state: Int
        get() = price.value
        set(value) {
            price.value = value
        }

    constructor()

    /**
     * Builds from a HashMap whose rating lists hold strings such as "99,85,50". A missing id,
     * name, description or cover becomes the text "null", because toString is called on a null
     * value.
     */
    constructor(json: HashMap<String, Any>) {
        id = json["id"].toString()
        name = json["name"].toString()
        description = json["description"].toString()
        cover = json["cover"].toString()
        // A missing type, or a name that valueOf rejects with IllegalArgumentException, falls back
        // to PackStyle.standard.
        type = json["type"].let { v ->
            v?.toString()?.let { s ->
                try {
                    PackStyle.valueOf(s)
                } catch (_: IllegalArgumentException) {
                    null
                }
            }
        } ?: PackStyle.standard

        // A missing logic entry, or one that is not a HashMap, yields a PackLogic with zero
        // fallbacks and empty rating lists.
        val packLogic = ((json["logic"] as? HashMap<String, Any>) ?: HashMap()).let { jsonLogic ->
            val logic = PackLogic()
            logic.numCards = ValueConverter.toInt(0, jsonLogic["numCards"])
            logic.newProb = ValueConverter.toDouble(jsonLogic["newProb"], 0.0)
            logic.newSpecialProb = ValueConverter.toDouble(jsonLogic["newSpecialProb"], 0.0)
            // Each string becomes one RatingRange; a missing entry, or one that is not a List,
            // gives an empty list.
            logic.newSpecialRatings = ((jsonLogic["newSpecialRatings"] as? List<String>) ?: emptyList()).map {
                RatingRange(it)
            }
            logic.newStandardRatings = ((jsonLogic["newStandardRatings"] as? List<String>) ?: emptyList()).map {
                RatingRange(it)
            }
            logic.oldSpecialProb = ValueConverter.toDouble(jsonLogic["oldSpecialProb"], 0.0)
            logic.oldSpecialRatings = ((jsonLogic["oldSpecialRatings"] as? List<String>) ?: emptyList()).map {
                RatingRange(it)
            }
            logic.oldStandardRatings = ((jsonLogic["oldStandardRatings"] as? List<String>) ?: emptyList()).map {
                RatingRange(it)
            }
            logic.packableOnly = ValueConverter.toBoolean(jsonLogic["packableOnly"])
            // An absent color keeps the "rare_gold" default.
            logic.color = jsonLogic["color"]?.toString() ?: logic.color
            logic.colorNewRatings = ((jsonLogic["colorNewRatings"] as? List<String>) ?: emptyList()).map {
                RatingRange(it)
            }
            logic.colorOldRatings = ((jsonLogic["colorOldRatings"] as? List<String>) ?: emptyList()).map {
                RatingRange(it)
            }
            // "ids" is read but not stored
            jsonLogic["ids"]

            logic
        }

        logic = packLogic
        // Passes 50000 as the fallback price, which reaches the price holder through state.
        state = ValueConverter.toInt(50000, json["price"])
        expireTime = ValueConverter.toInt(-1, json["expireTime"])
        count = ValueConverter.toInt(0, json["numAvailable"])
        // Priority falls back to 1 in this constructor.
        score = ValueConverter.toInt(1, json["orderPriority"])
    }

    @Suppress("UNCHECKED_CAST")
    constructor(encodedData: Map<String, Any?>) {
        id = encodedData["id"].toString()
        name = encodedData["name"].toString()
        description = encodedData["descriptionText"].toString()
        cover = encodedData["cover"].toString()
        // Passes 0 as the price fallback here, against 50000 in the HashMap constructor.
        state = ValueConverter.toInt(0, encodedData["price"])
        // A null type is passed on as its text, and any name valueOf rejects ends at
        // PackStyle.standard.
        type = encodedData["type"].let {v ->
            v.toString().let {s ->
                try {
                    PackStyle.valueOf(s)
                } catch (_: IllegalArgumentException) {
                    null
                }
            }
        } ?: PackStyle.standard

        val packLogic = ((encodedData["logic"] as? Map<String, Any?>) ?: emptyMap()).let { jsonLogic ->
            val logic = PackLogic()
            logic.numCards = ValueConverter.toInt(0, jsonLogic["numCards"])
            logic.newProb = ValueConverter.toDouble(jsonLogic["newProb"], 0.0)
            logic.newSpecialProb = ValueConverter.toDouble(jsonLogic["newSpecialProb"], 0.0)
            logic.newSpecialRatings = ((jsonLogic["newSpecialRatings"] as? List<Map<String, Any?>>) ?: emptyList()).map {
                RatingRange(it)
            }
            logic.newStandardRatings = ((jsonLogic["newStandardRatings"] as? List<Map<String, Any?>>) ?: emptyList()).map {
                RatingRange(it)
            }
            logic.oldSpecialProb = ValueConverter.toDouble(jsonLogic["oldSpecialProb"], 0.0)
            logic.oldSpecialRatings = ((jsonLogic["oldSpecialRatings"] as? List<Map<String, Any?>>) ?: emptyList()).map {
                RatingRange(it)
            }
            logic.oldStandardRatings = ((jsonLogic["oldStandardRatings"] as? List<Map<String, Any?>>) ?: emptyList()).map {
                RatingRange(it)
            }
            logic.packableOnly = ValueConverter.toBoolean(jsonLogic["packableOnly"])
            logic.color = jsonLogic["color"]?.toString() ?: logic.color
            logic.colorNewRatings = ((jsonLogic["colorNewRatings"] as? List<Map<String, Any?>>) ?: emptyList()).map {
                RatingRange(it)
            }
            logic.colorOldRatings = ((jsonLogic["colorOldRatings"] as? List<Map<String, Any?>>) ?: emptyList()).map {
                RatingRange(it)
            }
            // "ids" is read but not stored
            jsonLogic["ids"]

            logic
        }

        logic = packLogic
        // Expiry, count and priority all pass 0 as their fallback here.
        expireTime = ValueConverter.toInt(0, encodedData["expireTime"])
        count = ValueConverter.toInt(0, encodedData["numAvailable"])
        score = ValueConverter.toInt(0, encodedData["orderPriority"])
    }

    /**
     * Explicit constructor that both copy methods call; price and available go through state and
     * count into the holders.
     */
    constructor(
        id: String, name: String, description: String, cover: String,
        type: PackStyle,
        logic: PackLogic, price: Int, expireTime: Int, available: Int, priority: Int
    ) {
        this.id = id
        this.name = name
        this.description = description
        this.cover = cover
        this.type = type
        this.logic = logic
        state = price
        this.expireTime = expireTime
        count = available
        score = priority
    }

    /**
     * Clones every field except dirty, which starts false. The same PackLogic object is passed on,
     * so changing the copy's logic fields also changes the source's.
     */
    fun copy(): Pack {
        return Pack(id, name, description, cover, type, logic, state, expireTime, count, score)
    }

    /**
     * Clones with a new price and availability; for example, copy(0, 3) gives a pack priced 0 with
     * three available and the source's expiry and priority.
     */
    fun copy(price: Int, available: Int): Pack {
        return Pack(
            id, name, description, cover,
            type,
            logic, price, expireTime, available, orderPriority
        )
    }

    /**
     * For cover "gold" with small true, this looks up "gold_small"; if no drawable by that name is
     * found, pp_cover_good is used instead.
     */
    fun getCoverResId(small: Boolean): Int {
        val drawableName = if (small) cover + "_small" else cover
        return ResourceUtils.findDrawableId(drawableName) ?: ResourceUtils.getDrawableId("pp_cover_good")
    }

    /**
     * Copies only availability, expiry, price and priority from source; id, name, description,
     * cover, type and logic stay as they are.
     */
    fun copyFrom(source: Pack) {
        count = source.count
        expireTime = source.expireTime
        state = source.state
        score = source.score
    }
}
