/*
 * Holds one draft puzzle's reward settings and saved layout, and converts them to and from a
 * string-keyed map for storage. toMap writes six entries, and the secondary constructor reads the
 * same keys back, using 0, null, an empty condition, an empty string or an empty list for anything
 * missing or of another type. The fixed id sets and pack names are exposed again through the
 * difficulty-named getters. The two point counters are vals, so they are never replaced; only
 * their value changes.
 */
package app.draft5

import app.cards.RewardItem2
import app.util.ValueConverter
import app.market.ObfuscatedInt
import app.sbc.SbcCondition

class PuzzleRewardConfig() {
    val points = ObfuscatedInt(0)
    val bonusPointsEach = ObfuscatedInt(0)

    var giftReward: RewardItem2? = null
    var bonusCondition = SbcCondition()
    var formation: String = ""
    var lockedPlayerIds: List<String> = emptyList()

    /**
     * setOf keeps insertion order when iterated, so each set is walked in the order written here.
     */
    val positionIds = setOf(
        13, 53, 31, 19, 16, 14
    )

    val nationIds = setOf(54, 1003, 39, 68, 308, 350)

    val leagueIds = setOf(
        4, 20, 2012, 2076, 60, 61, 63, 17, 50, 1014, 319, 32, 56
    )

    val clubIds = setOf(
        52,
        54,
        14,
        18,
        21,
        27,
        34,
        38,
        45,
        7,
        95,
    )

    val teamIds = setOf(
        4, 10, 12, 117, 108, 163, 167, 133, 36, 25, 42, 136, 51,
        46, 47, 48, 49, 60, 50, 129, 56, 13, 83, 56, 195, 70
    )

    val kitIds = setOf(
        8,
        57,
        111,
        17,
        22,
        23,
        82,
        126,
        59,
        43,
        44,
        61,
        103,
        55,
        58,
        39,
        97,
    )

    /**
     * Unlike the id sets, this is a list, so its order is fixed and it is read by position or
     * iteration through giftPool.
     */
    val specialPackNames = listOf(
        "88_special",
        "89_special",
        "90_special",
        "91_special",
        "92_special",
        "93_special",
        "94_special",
        "95_special",
        "best_xi_5",
        "best_xi_10",
        "best_xi_20",
        "best_xi_30",
        "best_xi_50",
        "madfut_icon_5",
        "madfut_icon_10",
        "madfut_icon_20",
        "madfut_icon_30",
        "madfut_icon_50",
        "random_special_1",
        "random_special_2",
        "random_special_3",
        "random_special_4",
        "random_special_5",
        "random_special_6",
        "random_special_7",
        "random_special_8",
        "random_special_9",
        "tots_100",
        "toty_20",
        "toty_30",
        "toty_50",
        "pp_new_85_88",
        "pp_new_87_91",
        "pp_new_88_92",
        "pp_new_89_93",
        "pp_new_90_94",
        "pp_new_91_95",
        "pp_new_special",
        "pp_special_88_92",
        "pp_special_92_94",
        "pp_special_93_95",
        "pp_special_93_96",
        "token_87",
        "token_88",
        "token_89",
        "token_90",
        "token_91",
        "token_92",
        "token_93",
        "token_94"
    )

    /**
     * The bonus targets by difficulty, under the names the puzzle screen reads them by: the easy
     * leagues are the top divisions (13, 53, 31, 19, 16, 14) and the easy nations the major
     * football nations (52, 54, 14, 18, ...); the gift is drawn from the special packs above.
     */
    val easyLeagues get() = positionIds
    /**
     * Each getter returns the same collection instance every time, not a copy.
     */
    val mediumLeagues get() = nationIds
    val hardLeagues get() = leagueIds
    val easyNations get() = clubIds
    val mediumNations get() = teamIds
    val hardNations get() = kitIds
    val giftPool get() = specialPackNames

    /**
     * Replaces the stored value instead of adding to it: calling this with 5 after 3 leaves 5.
     */
    fun addBonusPoints(points: Int){
        bonusPointsEach.value = points
    }

    /**
     * The giftReward key is written even when no reward is set; its value is then null.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "points" to points.value,
        "bonusPointsEach" to bonusPointsEach.value,
        "giftReward" to giftReward?.toMap(),
        "bonusCondition" to bonusCondition.toMap(),
        "formation" to formation,
        "lockedPlayerIds" to lockedPlayerIds
    )

    /**
     * With a null map, the defaults from the primary constructor stay in place.
     */
    constructor(map: Map<String, Any?>?) : this(){
        if(map == null) return
        val p = ValueConverter.toInt(0, map["points"])
        points.value = p
        // Goes through addBonusPoints, so the stored value replaces the default 0 rather than
        // adding to it.
        addBonusPoints(ValueConverter.toInt(0, map["bonusPointsEach"]))
        // as? yields null when the entry is absent or not a map, so giftReward stays null.
        giftReward = (map["giftReward"] as? Map<String, Any?>)?.let { RewardItem2(it) }
        bonusCondition = SbcCondition(map["bonusCondition"] as? Map<String, Any?> ?: emptyMap())
        // Any non-null value is turned into text, so a stored number becomes its string form.
        formation = map["formation"]?.toString() ?: ""
        // A missing entry, or one that is not a list, gives an empty list.
        lockedPlayerIds = map["lockedPlayerIds"] as? List<String> ?: emptyList()
    }
}
