package com.jaldavan.madfut.realm

import android.util.Log
import app.draft.AppServices
import app.state.AppState
import app.model.CardPosition
import app.state.Focus
import app.model.GameStage
import app.model.GlobalState
import app.model.Location
import app.state.PackSource
import app.model.PositionGroups
import app.core.players.playerFromMap
import app.model.StorageKey
import app.players.PlayerManager
import app.squad.PlayerCache
import app.ui3.PrefsStore
import app.ui3.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.abs
import kotlin.text.Regex

open class Player(
    var name: String,
    @PrimaryKey
    var id: String,
    var baseId: Int,
    var rating: Int,
    var position: String,
    var altPositions: String,
    var color: String,
    var clubId: Int,
    var leagueId: Int,
    var nationId: Int,
    var url: Boolean,
    var man: Boolean,
    var tradable: Boolean,
    var inTokens: Boolean,
    var inPicks: Boolean,
    var specialChem: String,
    var totwNumber: Int,
    var packable: Int,
    var date: Int,
    var PAC: Int,
    var SHO: Int,
    var PAS: Int,
    var DRI: Int,
    var DEF: Int,
    var PHY: Int,
    var attack: Int,
    var control: Int,
    var defense: Int,
    var itemId: Int
) : RealmObject {

    /**
     * Realm needs a no-argument constructor. Ids default to -1 and strings to empty.
     */
    constructor() : this(
        "", "", -1, 0, "", "", "", -1, -1, -1, false, true, true, true, true, "",
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
    )

    companion object {
        /** Bronze, silver and gold, common and rare: every other colour is a special card. */
        val standardColors = setOf("bronze", "silver", "gold", "rare_bronze", "rare_silver", "rare_gold")

        fun findById(id: String): Player? {
            return AppState.realm.query<Player>("id == \$0", id).find().firstOrNull()
        }

        fun findByIdOrEmpty(id: String): Player {
            // An unknown id gives a default Player with an empty id rather than null.
            return findById(id) ?: Player()
        }

        fun findByIdOrNew(id: String): Player = findByIdOrEmpty(id)
        fun fromId(id: String): Player = findByIdOrEmpty(id)

        /** Rebuilds a player from [toSaveString]'s text; an empty text gives an empty Player. */
        fun fromSaveString(saved: String): Player {
            if (saved == "") return Player()
            val type = object : TypeToken<HashMap<String, Any?>>() {}.type
            return playerFromMap(Gson().fromJson<HashMap<String, Any?>>(saved, type)) ?: Player()
        }
    }

    @Ignore
    var attackBoost = 0
    @Ignore
    var controlBoost = 0
    @Ignore
    var defenseBoost = 0

    @Ignore
    var allStatsBoost = 0

    @Ignore
    var boostAmountString = ""
    @Ignore
    var unusedBoost = 0

    /** The key callers compare and map players by: the card id, which differs between versions of a player. */
    fun uniqueId(): String = id

    /** The chemistry the squad screens last gave this player (ChemistryCalculator writes it). */
    @Ignore
    var reservedA = 0

    /**
     * The chemistry level the last chemistry pass gave this player, under the names the fatal and
     * sim matches read it by when they store the side levels (AiModeOverlay.extraLeftStats).
     */
    val level: Int get() = reservedA
    val strength: Int get() = reservedA

    /** The position label of the formation slot the chemistry pass last put this player in. */
    @Ignore
    var lastQuery: String? = null

    /** The live update this player came in (UpdateCallback writes it; RankComparator orders by it). */
    @Ignore
    var updateOrder = 0

    val altPositionList: List<String> get() = tags

    /** True when the slot this player was last put in is neither his position nor an alternative one. */
    fun isNotAltPositionOf(): Boolean = lastQuery != position && lastQuery !in altPositionList

    @delegate:Ignore
    val tags: List<String> by lazy {
        // Computed once per instance; later edits to altPositions are not seen. An empty
        // altPositions yields a single empty tag.
        altPositions.split(",")
    }

    val isUnplayable: Boolean
        get() {
            return packable == -5 || isUnpackableVariant()
        }

    fun isUnavailable(): Boolean = isUnplayable
    /** A card a pick may offer: one that is not unplayable. */
    fun isSelectable(): Boolean = !isUnplayable

    val isPromo: Boolean
        get() {
            return leagueId == 2118
        }

    val isIconLeague: Boolean
        get() {
            return clubId == 114605
        }

    /** Icons show no league badge, so the big card centres nation and club about the middle. */
    fun usesCenteredBadges(): Boolean = isIconLeague

    /** An empty squad slot's card: a player without an id. */
    fun isPlaceholder(): Boolean = isIdEmpty()

    fun isUnpackableVariant(): Boolean {
        return packable == -6 || packable == -7
    }

    fun getNormalizedName(): String {
        // Only the lowercase letters are mapped. Uppercase forms stay unchanged.
        return Regex("[\u0107\u010d]").replace(name, "c")
    }

    /** The key the player pools group cards under: the card colour (as PlayerCache.getPlayersByKey). */
    val groupKey: String get() = color

    val faceUrlBig: String
        get() = "https://media.example/26/normalFacesBig/$baseId.png"

    val faceUrlSmall: String
        get() = "https://media.example/26/normalFacesSmall/$baseId.png"

    fun getFaceUrl(): String {
        return if (url) {
            "https://media.example/26/faces/p${getFaceCode()}.png"
        } else faceUrlBig
    }

    // Strips the two-character id prefix and, for evo cards, the "evo" suffix.
    fun getFaceCode(): String {
        return when {
            id.length < 2 -> ""
            // "ab123evo" gives "123", and "ab123" also gives "123". Ids shorter than 2 give "".
            id.takeLast(3) == "evo" -> id.substring(2, id.length - 3)
            else -> id.takeLast(id.length - 2)
        }
    }

    val isSellable: Boolean
        get() {
            // A card whose color is in ownedIds can't be sold.
            if (PlayerManager.ownedIds.contains(color)) return false
            return true
        }

    fun isBronze(): Boolean {
        return rating <= 64
    }

    fun isSilver(): Boolean {
        // Covers 65 to 74. Ratings from 75 up are neither bronze nor silver.
        return rating in 65 until 75
    }

    fun isNotInPicks(): Boolean {
        return !inPicks
    }

    fun isPackable(): Boolean {
        return packable >= 0
    }

    fun isPackableAndTradable(): Boolean {
        return isPackable() && tradable
    }

    fun isIdEmpty(): Boolean {
        return id == ""
    }

    fun hasNoId(): Boolean = isIdEmpty()

    fun isInLeague10(): Boolean {
        return leagueId == 10
    }

    fun isSouthAmericanCup(): Boolean {
        return color == "libertadores" || color == "sudamericana"
    }

    fun isLtm(): Boolean {
        return color == "ltm"
    }

    fun isUcl(): Boolean {
        return color == "ucl" || color == "ucl_rare"
    }

    fun isInActiveEvent(): Boolean {
        // && binds tighter than ||, so inTokens or event 110 qualifies every card regardless of
        // color.
        return inTokens || GlobalState.activeEvent.id == 110 ||
                color == "madfut_icon" && GlobalState.activeEvent.id == 100 ||
                color == "best_xi_nominee" && GlobalState.activeEvent.id == 101 ||
                color == "future_icon" && GlobalState.activeEvent.id == 102 ||
                color == "meta" && GlobalState.activeEvent.id == 103
    }

    fun isTopLeagueNative(): Boolean {
        // Matches exact "league,nation" pairs, so both ids must match the same entry.
        return listOf("13,14", "53,45", "31,27", "19,21", "16,18").contains("$leagueId,$nationId")
    }

    fun isNotTagged(): Boolean {
        return !hasTag(boostAmountString)
    }

    fun hasTag(s: String): Boolean {
        return position == s || tags.contains(s)
    }
    /** Whether the player can play the position: his own or one of his alternative positions. */
    fun hasPosition(positionId: String): Boolean = hasTag(positionId)

    fun isSpecialCard(): Boolean {
        // Checked first: a league-10 card outside the icon club is never special, whatever its
        // rating or color.
        if (isInLeague10() && !isIconLeague) return false
        if (isNotInMap() ||
            AppState.planType == PackSource.rewardQuery && PlayerCache.counts[id]?.get() == 0
        ) {
            // Rating 88 and up counts only when the id has no cache entry, or has a zero count
            // under a reward query.
            if (rating >= 88) return true
        }
        return isNotStandardColor || packable < 0 || isSilver() && isSellable
    }

    fun isClaimable(): Boolean {
        // Needs a positive cached count, an id not yet claimed, and a packable, tradable card.
        return PlayerCache.counts[id] != null && PlayerCache.counts[id]!!.get() > 0 &&
                !AppServices.marketHelper.acquiredPlayerIds.contains(id) && isPackableAndTradable()
    }

    fun getCachedCount(): Int {
        return PlayerCache.counts[id]?.get() ?: 0
    }

    fun getNameValue(): Int {
        // Throws when the name has no value entry.
        return AppServices.ltmHelper.nameRatings[name]!!
    }

    fun isHackedItem(): Boolean {
        // addHackedItem keeps these ids as a JSON list under StorageKey.itemIds.
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return (Gson().fromJson<Any?>(PrefsStore.getString2(StorageKey.itemIds), type) as? ArrayList<*>)?.contains(id) == true
    }

    fun getShortName(): String {
        var shortName = name
        try {
            val parts = shortName.split(" ", "-")
            if (parts.size != 1 && shortName.length > 10) {
                // A name longer than 10 characters with several parts becomes initial plus last
                // part, e.g. "Alexander Example" to "A. Example". An empty first part throws here,
                // which keeps the full name.
                shortName = "${parts.first()[0]}. ${parts.last()}"
            }
        } catch (e: Exception) {
            // the full name is kept when it can't be shortened
        }
        return shortName
    }

    // Reads the digit that follows the given key in specialChem; 1 when there is none.
    fun getChemLevel(key: String): Int {
        if (specialChem.isNotEmpty()) {
            val index = specialChem.indexOf(key)
            // Only the single character after the key is read, so "key12" yields 1. A non-digit
            // yields 0, and a missing key, key at the end or empty specialChem yields 1.
            val next = if (index >= 0) specialChem.getOrNull(index + key.length) else null
            if (next != null) {
                return next.toString().toIntOrNull() ?: 0
            }
        }
        return 1
    }

    fun getSideBonus(side: Location, type: Focus): Int {
        // Every side other than left reads the right-side maps. A player with no bonus entry gets
        // 0.
        if (side == Location.left) {
            val bonuses = AppServices.sideBonuses.leftPlayerStats[id]
            if (bonuses != null) return bonuses[type.raw]
        } else {
            val bonuses = AppServices.sideBonuses.rightPlayerStats[id]
            if (bonuses != null) return bonuses[type.raw]
        }
        return 0
    }

    // Maps the stored side level to its bonus.
    fun getSideLevelBonus(side: Location): Int {
        val level = if (side == Location.left) {
            AppServices.sideBonuses.extraLeftStats[id] ?: 0
        } else {
            AppServices.sideBonuses.extraRightStats[id] ?: 0
        }
        // Level 3 gives 2, 2 gives 1, 1 gives 0 and 0 gives -3. A missing entry counts as level 0,
        // so it gives -3, and any other level gives 0.
        return listOf(3 to 2, 2 to 1, 1 to 0, 0 to -3).firstOrNull { it.first == level }?.second ?: 0
    }

    fun getTotalBonus(side: Location, type: Focus): Int {
        return getStatByType(type) + getSideLevelBonus(side) + getSideBonus(side, type)
    }

    fun getStatByType(type: Focus): Int {
        if (type == Focus.defense) return defense
        if (type == Focus.control) return control
        if (type == Focus.attack) return attack
        // Any type other than the three named ones gets the sum of all three.
        return attack + control + defense
    }

    fun getTotalStats(): Int {
        return attack + control + defense
    }

    fun getMaxBoostedStat(): Int {
        // The list always has three items, so the !! cannot fail.
        return listOf(attack + attackBoost, control + controlBoost, defense + defenseBoost).maxOrNull()!!
    }

    fun getMedianBoostedStat(): Int {
        // Index 1 of three sorted values is the middle one.
        return listOf(attack + attackBoost, control + controlBoost, defense + defenseBoost).sorted()[1]
    }

    fun getStat(cardStat: CardPosition): Int {
        return when (cardStat) {
            CardPosition.pac -> PAC
            CardPosition.sho -> SHO
            CardPosition.pas -> PAS
            CardPosition.dri -> DRI
            CardPosition.def -> DEF
            CardPosition.phy -> PHY
            CardPosition.rating -> rating
        }
    }

    fun applyBoost(boostAmountString: String) {
        // Expects "type,amount". Amounts add onto earlier boosts rather than replacing them, and
        // unknown types change nothing.
        val split = boostAmountString.split(",")
        val boostType = split[0]
        val boostAmount = split[1].toIntOrNull() ?: 0
        when (boostType) {
            "attack" -> {
                attackBoost += boostAmount
            }

            "defense" -> {
                defenseBoost += boostAmount
            }

            "control" -> {
                controlBoost += boostAmount
            }

            "all_stats" -> {
                attackBoost += boostAmount
                controlBoost += boostAmount
                defenseBoost += boostAmount
            }

            else -> {}
        }
    }

    fun getSummary(): String {
        return "$name $rating $position"
    }

    fun toCsv(): String {
        return "$id,$color,$rating,$PAC,$SHO,$PAS,$DRI,$DEF,$PHY,$attack,$control,$defense,$position,$nationId,$leagueId,$clubId"
    }

    fun toMap(): HashMap<String, Any> {
        return hashMapOf(
            "name" to name,
            "id" to id,
            "baseId" to baseId,
            "rating" to rating,
            "position" to position,
            "altPositions" to altPositions,
            "color" to color,
            "clubId" to clubId,
            "leagueId" to leagueId,
            "nationId" to nationId,
            "url" to url,
            "man" to man,
            "tradable" to tradable,
            "inTokens" to inTokens,
            "inPicks" to inPicks,
            "specialChem" to specialChem,
            "totwNumber" to totwNumber,
            "packable" to packable,
            "date" to date,
            "PAC" to PAC,
            "SHO" to SHO,
            "PAS" to PAS,
            "DRI" to DRI,
            "DEF" to DEF,
            "PHY" to PHY,
            "attack" to attack,
            "control" to control,
            "defense" to defense,
            "itemId" to itemId,
        )
    }

    /**
     * Rebuilds a separate Player from the field map. Falls back to an empty Player when the map
     * can't be read.
     */
    fun toPlayer(): Player = playerFromMap(toMap()) ?: Player()

    fun addHackedItem() {
        val hackedKey = StorageKey.itemIds
        val type = object : TypeToken<ArrayList<String>>() {}.type
        var hackedItems =
            Gson().fromJson<Any?>(PrefsStore.getString2(hackedKey), type) as? ArrayList<String>
        // A missing or non-list stored value starts a fresh list. An id already present is not
        // added or saved again.
        if (hackedItems == null) hackedItems = ArrayList()

        if (!hackedItems.contains(id)) {
            val name = this.name
            val itemId = this.itemId
            val calcRating = this.recalcValue()
            Log.i("blah", "Added hacked id $name, $itemId, ${abs(calcRating)}")
            hackedItems.add(id)
            PrefsStore.put(hackedItems, hackedKey)
        }
    }

    fun updateItemId() {
        // abs drops the sign, so a checksum and its negation store the same itemId. isItemIdValid
        // must apply the same abs.
        itemId = abs(recalcValue())
    }

    fun isItemIdValid(): Boolean {
        return itemId == abs(recalcValue())
    }

    // Checksum over the persisted fields, used as the expected itemId.
    private fun recalcValue(): Int {
        // Int arithmetic, so a large attack * control * defense wraps silently. Any listed field
        // change shifts the result: rating 80 to 81 lowers it by 161 (6561 - 6400). itemId and the
        // ignored boost fields are not part of it.
        return attack * control * defense - rating * rating +
                nationId - leagueId +
                clubId - baseId +
                StringUtils.sumAsciiCodes(name) - StringUtils.sumAsciiCodes(position) +
                StringUtils.sumAsciiCodes(altPositions) - StringUtils.sumAsciiCodes(color) +
                StringUtils.sumAsciiCodes(id) - packable +
                date +
                (if (url) 1 else 0) - (if (man) 1 else 0) +
                (if (tradable) 1 else 0) - (if (inTokens) 1 else 0) +
                (if (inPicks) 1 else 0) - StringUtils.sumAsciiCodes(specialChem)
    }

    fun isInCurrentStage(): Boolean {
        // The id matching idRating, or isOther being set, always gives false.
        if (id != AppServices.promotionsHelper.idRating && !AppServices.promotionsHelper.isOther) {
            // At stage78 only an empty id qualifies. Otherwise the rating is checked against the
            // previous stage's bounds.
            if (AppServices.promotionsHelper.stage == GameStage.stage78) {
                return isIdEmpty()
            }
            val previousStage = AppServices.promotionsHelper.stage.previousStage
            return rating in previousStage.bounds
        }
        return false
    }

    fun hasStrongLinkWith(player: Player): Boolean {
        // && binds tighter than ||, so each line is a separate way to link.
        return clubId == player.clubId && !isIconLeague && !player.isIconLeague ||
                leagueId == player.leagueId && nationId == player.nationId ||
                nationId == player.nationId && (isPromo || player.isPromo) ||
                leagueId == player.leagueId && (isIconLeague || player.isIconLeague)
    }

    fun hasLinkWith(player: Player): Boolean {
        return leagueId == player.leagueId || nationId == player.nationId || isPromo || player.isPromo ||
                isIconLeague && player.isIconLeague
    }

    fun hasPerfectLinkWith(player: Player): Boolean {
        return clubId == player.clubId && nationId == player.nationId && !isIconLeague && !player.isIconLeague ||
                leagueId == player.leagueId && nationId == player.nationId && (isIconLeague || player.isIconLeague)
    }

    fun isDefensive(): Boolean {
        return PositionGroups.deepPositions.contains(position)
    }

    fun isAttacking(): Boolean {
        return PositionGroups.nonDefensivePositions.contains(position)
    }

    fun isCentral(): Boolean {
        return PositionGroups.centralMidfieldPositions.contains(position)
    }

    fun isLeftWing(): Boolean {
        return PositionGroups.leftWing.contains(position)
    }

    fun isRightWing(): Boolean {
        return PositionGroups.rightWing.contains(position)
    }

    fun isGoalkeeper(): Boolean {
        return PositionGroups.goalkeeperPositions.contains(position)
    }

    // Position groups, in the order PositionGroups declares its sets.
    fun isGroupAPosition(): Boolean = PositionGroups.attackingPositions.contains(position)
    fun isGroupBPosition(): Boolean = PositionGroups.centralMidfieldPositions.contains(position)
    fun isGroupCPosition(): Boolean = PositionGroups.defensivePositions.contains(position)
    fun isGroupDPosition(): Boolean = isGoalkeeper()
    val isGroupDPosition: Boolean @JvmName("isGroupDPositionValue") get() = isGoalkeeper()
    fun isGroupEPosition(): Boolean = PositionGroups.nonDefensivePositions.contains(position)
    fun isGroupFPosition(): Boolean = PositionGroups.defensiveOutfieldPositions.contains(position)
    fun isGroupGPosition(): Boolean = PositionGroups.strikerAndWingPositions.contains(position)

    fun isNotInMap(): Boolean {
        return PlayerCache.counts[id] == null
    }

    // The forms the callers read these in. A property and a function of the same name both
    // answer; the property's getter gets its own JVM name.
    fun id(): String = id
    fun rating(): Int = rating
    fun position(): String = position
    fun nationId(): Int = nationId
    fun leagueId(): Int = leagueId
    fun clubId(): Int = clubId
    fun displayName(): String = name
    val shortName: String @JvmName("shortNameValue") get() = getShortName()

    /** A card's type is its colour. */
    fun cardType(): String = color
    val totw: Int get() = totwNumber
    fun chemistry(): Int = totwNumber

    val isStandardColor: Boolean get() = color in standardColors
    val isNotStandardColor: Boolean @JvmName("isNotStandardColorValue") get() = !isStandardColor
    fun isNotStandardColor(): Boolean = !isStandardColor
    val isNonStandardColor: Boolean @JvmName("isNonStandardColorValue") get() = !isStandardColor
    fun isNonStandardColor(): Boolean = !isStandardColor
    fun isRare(): Boolean = color.startsWith("rare_")
    val isLowRated: Boolean get() = isBronze()

    val isSpecialLeague: Boolean @JvmName("isSpecialLeagueValue") get() = isIconLeague
    fun isSpecialLeague(): Boolean = isIconLeague
    fun isSpecial(): Boolean = isIconLeague
    fun isIcon(): Boolean = isIconLeague
    val isSpecialClub: Boolean @JvmName("isSpecialClubValue") get() = isPromo
    fun isSpecialClub(): Boolean = isPromo
    fun isHero(): Boolean = color == "hero"

    val isUclCard: Boolean get() = isUcl()
    fun isLimited(): Boolean = isUcl()
    val isSouthAmericanCup: Boolean @JvmName("isSouthAmericanCupValue") get() = isSouthAmericanCup()
    val isInLeague10: Boolean @JvmName("isInLeague10Value") get() = isInLeague10()
    fun isHidden(): Boolean = isInLeague10()
    fun isSquadBattlesOnly(): Boolean = isUnplayable
    fun isInPacks(): Boolean = man
    val isPackable: Boolean @JvmName("isPackableValue") get() = isPackable()
    fun isStandardPack(): Boolean = isPackable()
    val isIdEmpty: Boolean @JvmName("isIdEmptyValue") get() = isIdEmpty()
    val isNotInMap: Boolean @JvmName("isNotInMapValue") get() = isNotInMap()
    fun isExcludedFromCollections(): Boolean = isNotInMap()
    /** Owned: it has a count entry. */
    fun isAvailable(): Boolean = !isNotInMap()

    /** Not yet in the collection: it has no count entry. */
    fun isUncached(): Boolean = isNotInMap()
    val isUncached: Boolean @JvmName("isUncachedValue") get() = isNotInMap()
    fun isNew(): Boolean = isNotInMap()
    val hasNoId: Boolean @JvmName("hasNoIdValue") get() = isIdEmpty()
    /** An empty slot's player (no id) is left out of picks and ratings. */
    fun isExcluded(): Boolean = isIdEmpty()
    val isExcluded: Boolean @JvmName("isExcludedValue") get() = isIdEmpty()
    /** A pull that gets the walkout. */
    fun isJalmenex(): Boolean = isSpecialCard()
    fun isPackableSpecial(): Boolean = isUnpackableVariant()
    val isPackableSpecial: Boolean @JvmName("isPackableSpecialValue") get() = isUnpackableVariant()
    /** An evolved card (packable -6 or -7), which exists only on its owner's device. */
    fun isSpecialPack(): Boolean = isUnpackableVariant()
    val isSpecialPack: Boolean @JvmName("isSpecialPackValue") get() = isUnpackableVariant()
    /** The special-pack variants (packable -6/-7) the guessing game leaves out, as the other pools do. */
    val isPackableRare: Boolean @JvmName("isPackableRareValue") get() = isUnpackableVariant()
    fun isSpecialClubId(): Boolean = isSpecialClub()
    val isSpecialClubId: Boolean @JvmName("isSpecialClubIdValue") get() = isSpecialClub()
    val isLtm: Boolean @JvmName("isLtmValue") get() = isLtm()

    /** How far the three match stats together stand above the rating (the "most OP" sort). */
    fun getBoostDifference(): Int = getTotalStats() - rating * 3

    /** The player's fields as JSON; an empty player (no id) saves as "". */
    fun toSaveString(): String = if (isIdEmpty()) "" else Gson().toJson(toMap())

    fun getCardId(): String = id
    /** A card's rarity is its colour ("gold", "rare_gold", ...). */
    fun getRarity(): String = color
    /** A team-of-the-week card. */
    fun isInForm(): Boolean = color.startsWith("totw")
    @JvmName("baseIdOf") fun getBaseId(): Int = baseId
    @JvmName("urlOf") fun getUrl(): Boolean = url
    @JvmName("faceUrlSmallOf") fun getFaceUrlSmall(): String = faceUrlSmall
    /** The face picture a card shows: the card's own face when it has one, else the big one. */
    val faceUrlAuto: String get() = getFaceUrl()
    /** The card's own face picture (cards with url set). */
    val faceThumbUrl: String get() = "https://media.example/26/faces/p${getFaceCode()}.png"
    /** Owned, and a card that may be traded. */
    fun isOwnedAndEligible(): Boolean = getCachedCount() > 0 && isPackableAndTradable()
    /** An evolved card: its id is the base card's id with "evo" appended. */
    val isEvolved: Boolean get() = id.endsWith("evo")
}
