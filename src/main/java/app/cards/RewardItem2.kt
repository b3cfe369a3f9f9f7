/*
 * Models one reward (coins, upgrades, LTM points, a pack, a player pick, a market token, a
 * colour-percent pack or a card query) and turns it into labels, icons, amount text and the object
 * it grants. Four constructors build it: from a stored map (the inverse of toMap), from a type
 * string, from a card query and from a JSON map. The string-based constructors sort the id by
 * exact names and prefixes, set the amount, then call applySpecialId, which reads both. Display
 * and lookup methods switch on type and find pack and pick configs by id in
 * AppServices.packsHelper.
 */
package app.cards

import app.draft.AppServices

import app.market.ObfuscatedInt
import app.market.StateHolder

import app.ui5.AppUtils
import app.ui5.ResourceUtils

import app.util.ValueConverter

import app.state.RewardCategory

import app.squad.CardThemes

import app.data.wrapInList

import app.pack.Pack
import pack.CardPack

import app.tokens.MarketToken

import com.jaldavan.madfut.R

class RewardItem2() {
    /**
     * Holds the reward's amount; addAmount writes it, and the display and grant code read it
     * through getValue.
     */
    val counter: ObfuscatedInt = ObfuscatedInt()
    /**
     * Defaults to coins; each constructor overwrites it, and the stored-map constructor falls back
     * to coins for an unknown type name.
     */
    var type: RewardCategory = RewardCategory.coins
    /** The reward's category (its type), as the reward panels test it. */
    val category: RewardCategory get() = type
    /**
     * Holds a pack, pick or token id, a query id, or "special" after applySpecialId; config
     * lookups and parseToken key off it.
     */
    var id: String = ""
    var rewardQuery: CardQuery? = null
    /** The reward's card query, under the name the reward dialogs read it by. */
    val query: CardQuery? get() = rewardQuery
    /**
     * Set only by the colour-percent branches and by the stored-map constructor; getLabel and
     * getIcon assert it is non-null for that type.
     */
    var colorPercentPack: CardPack? = null
    /**
     * Reads the keys toMap writes. A missing or unknown "type" falls back to coins, because
     * valueOf throws for a name outside the enum, and a missing value becomes the string "null".
     */
    constructor(encodedData: Map<String, Any?>) : this() {
        val typeStr = encodedData["type"].toString()
        val rewardType: RewardCategory = try {
            RewardCategory.valueOf(typeStr)
        } catch (e: IllegalArgumentException) {
            null
        } ?: RewardCategory.coins
        this.type = rewardType
        addAmount(ValueConverter.toInt(0, encodedData["amount"]))
        val queryRaw = encodedData["rewardQuery"]
        // A missing or non-map entry yields an empty map, so rewardQuery is never null after this
        // constructor; the cast checks only that the value is a Map.
        val queryMap: Map<String, Any?> = queryRaw as? Map<String, Any?> ?: emptyMap()
        val query = CardQuery(queryMap)
        this.rewardQuery = query
        val packRaw = encodedData["colorPercentPack"]
        val packMap: Map<String, Any?> = packRaw as? Map<String, Any?> ?: emptyMap()
        // As with the query, a pack is always built, from an empty map when the entry is absent.
        this.colorPercentPack = CardPack(packMap)

        if (rewardType == RewardCategory.rewardQuery) {
            val queryId = query.id
            // A query reward prefers the query's own id; otherwise a missing "id" key gives the
            // literal string "null".
            this.id = queryId ?: encodedData["id"].toString()
        } else {
            this.id = encodedData["id"].toString()
        }
    }

    /**
     * Exact names are tested before prefixes, and take never throws on short strings. "pp_bad_1"
     * becomes a player pick, "token_85" a token, any id starting with "inc" or "guar" a
     * colour-percent pack with white text and the default odds list, and anything else a standard
     * pack.
     */
    constructor(type: String, index: Int) : this() {
        when {
            type == "coins" -> this.type = RewardCategory.coins
            type == "fatal_upgrades" -> this.type = RewardCategory.fatalUpgrades
            type == "ltm_points" -> this.type = RewardCategory.ltmPoints
            type == "ltm_k" -> this.type = RewardCategory.ltmK
            type.take(2) == "pp" -> this.type = RewardCategory.standardPlayerPick
            type.take(5) == "token" -> this.type = RewardCategory.token
            type.take(3) == "inc" || type.take(4) == "guar" -> {
                this.type = RewardCategory.colorPercentPack
                this.colorPercentPack = CardPack(
                    type,
                    "#FFFFFF",
                    wrapInList("0,99,1")
                )
            }
            else -> this.type = RewardCategory.standardPack
        }
        addAmount(index)
        this.id = type
        // Must run after the amount and id are set, since it reads both and may replace them.
        applySpecialId()
    }

    constructor(rewardQuery: CardQuery, index: Int) : this() {
        this.type = RewardCategory.rewardQuery
        addAmount(index)
        this.rewardQuery = rewardQuery
        // Resets the index on the caller's own query object.
        rewardQuery.index = 0
        this.id = rewardQuery.id
    }

    /**
     * Replaces the stored amount rather than adding to it, so the last call wins.
     */
    fun addAmount(amount: Int) {
        counter.setValue(amount)
    }

    /**
     * Here "type" holds the reward id itself, e.g. "coins" or "pp_bad_1". A "rewardQuery" returns
     * early, so it skips applySpecialId and leaves colorPercentPack null.
     */
    constructor(json: HashMap<String, *>) : this() {
        val id: String = json["type"].toString()
        val index: Int = ValueConverter.toInt(0, json["amount"])
        if (id == "rewardQuery") {
            this.type = RewardCategory.rewardQuery
            addAmount(index)
            val queryRaw = json["rewardQuery"]
            val queryMap: HashMap<String, Any?> = HashMap(queryRaw as? Map<String, Any?> ?: emptyMap())
            this.rewardQuery = CardQuery(queryMap)
            this.id = this.rewardQuery!!.id
            return
        }
        when {
            id == "coins" -> this.type = RewardCategory.coins
            id == "fatal_upgrades" -> this.type = RewardCategory.fatalUpgrades
            id == "ltm_points" -> this.type = RewardCategory.ltmPoints
            id == "ltm_k" -> this.type = RewardCategory.ltmK
            id.take(2) == "pp" -> this.type = RewardCategory.standardPlayerPick
            id.take(5) == "token" -> this.type = RewardCategory.token
            id.take(3) == "inc" || id.take(4) == "guar" -> {
                this.type = RewardCategory.colorPercentPack
                addAmount(index)
                this.id = id
                // Text colour and odds come from the JSON when present and of the right type, else
                // white and the default odds list.
                this.colorPercentPack = CardPack(
                    id,
                    json["percentTextColor"] as? String ?: "#FFFFFF",
                    json["colorRatingOdds"] as? List<String> ?: wrapInList("0,99,1")
                )
            }
            else -> this.type = RewardCategory.standardPack
        }
        addAmount(index)
        this.id = id
        // Changes only standard packs; other types keep their id and amount.
        applySpecialId()
    }

    /**
     * Writes the keys the stored-map constructor reads; a null query or pack is written as null,
     * which that constructor turns into an object built from an empty map.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "type" to type.toString(),
            "amount" to counter.getValue(),
            "id" to id,
            "rewardQuery" to rewardQuery?.toMap(),
            "colorPercentPack" to colorPercentPack?.toMap()
        )
    }

    /**
     * Picks a singular label by type and lets ResourceUtils.pluralize adapt it to the amount; with
     * shortAmount set, the amount run through AppUtils.formatWithCommas and a space go first.
     * Query and colour-percent rewards need their object set, or the !! throws.
     */
    fun getLabel(shortAmount: Boolean): String {
        val label = when (type) {
            RewardCategory.standardPack -> findPackConfig().name
            RewardCategory.standardPlayerPick -> findPlayerPickConfig().name
            RewardCategory.rewardQuery -> rewardQuery!!.getDisplayName(false)
            RewardCategory.token -> parseToken().name
            RewardCategory.colorPercentPack -> colorPercentPack!!.name
            RewardCategory.coins -> "Coin"
            RewardCategory.fatalUpgrades -> "Upgrade"
            RewardCategory.ltmPoints, RewardCategory.ltmK -> "LTM Point"
        }
        return (if (shortAmount) AppUtils.formatWithCommas(counter.getValue())+" " else "") + ResourceUtils.pluralize(counter.getValue(), label)
    }

    /**
     * Returns Any because the branches mix R.drawable ids, ids looked up by name and whatever
     * CardThemes returns for a colour. showLogoToken picks the large coin, upgrade and LTM art,
     * small picks small pack, token and colour-pack art, and isMain picks the small query icon.
     */
    fun getIcon(showLogoToken: Boolean = false, small: Boolean = false, dailyLogin: Boolean = false, isMain: Boolean = false): Any {
        val query = rewardQuery
        val colorPercentPack = colorPercentPack
        return when (type) {
            RewardCategory.standardPack -> {
                var iconName = findPackConfig().cover
                // A pack with cover "gold" and small set looks up "gold_small".
                if (small) iconName = "${iconName}_small"
                return ResourceUtils.getDrawableId(iconName)
            }
            RewardCategory.standardPlayerPick -> {
                return findPlayerPickConfig().getCoverResId(small)
            }
            RewardCategory.rewardQuery -> {
                AppServices.cardColorHelper
                return if (isMain) {
                    CardThemes.getSmallIcon(query!!.color)
                } else {
                    CardThemes.getBigIcon(query!!.color)
                }
            }
            RewardCategory.token -> {
                val markToken = parseToken()
                if (small) {
                    ResourceUtils.getDrawableId("market_token_"+markToken.rating+"_small")
                } else {
                    markToken.getIconResource()
                }
            }
            RewardCategory.colorPercentPack -> {
                AppServices.cardColorHelper
                if (small || isMain) {
                    CardThemes.getSmallIcon(colorPercentPack!!.logic.getFirstSourceName())
                } else {
                    CardThemes.getBigIcon(colorPercentPack!!.logic.getFirstSourceName())
                }
            }
            RewardCategory.coins -> {
                if (dailyLogin) {
                    // Integer division picks the art: 5000 and 5999 coins both give
                    // "daily_login_coins_5", and fewer than 1000 give "daily_login_coins_0".
                    ResourceUtils.getDrawableId("daily_login_coins_${counter.getValue() / 1000}")
                } else {
                    if (showLogoToken) R.drawable.coins_round_large else R.drawable.coins_round
                }
            }
            RewardCategory.fatalUpgrades -> {
                if (showLogoToken) R.drawable.upgrade_token_large else R.drawable.upgrade_token
            }
            RewardCategory.ltmPoints, RewardCategory.ltmK -> {
                if (showLogoToken) R.drawable.ltm_token_large else R.drawable.ltm_token
            }
        }
    }

    /**
     * Supplies the object applyRewards copies into saved packs; coins, upgrades and LTM rewards
     * have none and give null.
     */
    fun getItem(): StateHolder? {
        return when (type) {
            RewardCategory.standardPack -> findPackConfig()
            RewardCategory.standardPlayerPick -> findPlayerPickConfig()
            RewardCategory.rewardQuery -> rewardQuery
            RewardCategory.token -> parseToken()
            RewardCategory.colorPercentPack -> colorPercentPack
            else -> null
        }
    }

    /**
     * Coins and LTM K use formatShortNumber when shortFormat is set, else formatWithCommas; LTM
     * points always use formatWithCommas. Other types print currencySymbol then the raw amount, so
     * "x" and 3 give "x3".
     */
    fun formatAmount(shortFormat: Boolean = false, currencySymbol: String = ""): String {
        return when (type) {
            RewardCategory.coins, RewardCategory.ltmK -> {
                if (shortFormat) {
                    AppUtils.formatShortNumber(counter.getValue())
                } else {
                    AppUtils.formatWithCommas(counter.getValue())
                }
            }
            RewardCategory.ltmPoints -> AppUtils.formatWithCommas(counter.getValue())
            else -> {
                currencySymbol + counter.getValue()
            }
        }
    }

    /**
     * A standard pack whose id has no entry in packsHelper.packs, or whose amount is 20 or more,
     * becomes 3 "special" packs: id "gold" with amount 25 ends as id "special", amount 3.
     */
    fun applySpecialId() {
        if (type==RewardCategory.standardPack) {
            val config = AppServices.packsHelper.packs[this.id]
            if (config == null || counter.getValue() >= 20) {
                addAmount(3)
                this.id = "special"
            }
        }
    }

    /**
     * Unknown ids fall back to the "special" pack; the !! throws if that pack is missing too.
     */
    fun findPackConfig(): CardPack {
        return AppServices.packsHelper.packs[this.id]
            ?: AppServices.packsHelper.packs["special"]!!
    }

    /**
     * Unknown ids fall back to "pp_bad_1"; the !! throws if that definition is missing.
     */
    fun findPlayerPickConfig(): Pack {
        return AppServices.packsHelper.pickDefinitions[this.id]
            ?: AppServices.packsHelper.pickDefinitions["pp_bad_1"]!!
    }

    /**
     * Builds a new token on each call. "token_85" gives rating 85, while "token" or an id with
     * more underscores keeps the token's default rating; refreshTexts runs after the rating is
     * set.
     */
    fun parseToken(): MarketToken {
        val token = MarketToken()
        // Only ids of the form "<prefix>_<rating>" carry a rating.
        val parts = this.id.split("_")
        if (parts.size == 2) {
            token.rating = ValueConverter.toInt(0, parts[1])
        }
        token.refreshTexts()
        return token
    }

    /** Whether the reward was revealed (opened) in the dialog showing it. */
    @Transient var opened: Boolean = false
    /** Called with true when the dialog reveals the reward (also when its reveal is skipped); marks it opened. */
    @Transient var openedCallback: (Boolean) -> Unit = { opened = it }

    // ---- the forms the callers of the reward item write (id, amount, label, item, icon) ----
    val rewardId: String get() = id
    fun getAmount(): Int = counter.getValue()
    val amount: ObfuscatedInt get() = counter
    fun toStored(): Map<String, Any?> = toMap()
    fun getDisplayName(withAmount: Boolean): String = getLabel(withAmount)
    fun displayName(withAmount: Boolean): String = getLabel(withAmount)
    val config: StateHolder? get() = getItem()
    /**
     * Passes large as showLogoToken and leaves isMain false, so the small query icon is never
     * chosen through these forms.
     */
    fun getIconResId(large: Boolean = false, small: Boolean = false, dailyLogin: Boolean = false): Any = getIcon(large, small, dailyLogin)

    /**
     * Static forwards for Java callers; formatAmount and amountText do the same thing, and
     * getIconResId never passes isMain.
     */
    companion object {
        @JvmStatic fun formatAmount(item: RewardItem2, compact: Boolean = false, prefixText: String = ""): String = item.formatAmount(compact, prefixText)
        @JvmStatic fun amountText(item: RewardItem2, compact: Boolean = false, prefixText: String = ""): String = item.formatAmount(compact, prefixText)
        @JvmStatic fun getIconResId(item: RewardItem2, large: Boolean = false, small: Boolean = false, dailyLogin: Boolean = false): Any = item.getIcon(large, small, dailyLogin)
    }
}
