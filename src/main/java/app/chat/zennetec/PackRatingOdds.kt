/*
 * Holds the fixed tables that score a card and the filter strings a pack screen draws its
 * conditions from. estimateCardValue sums weights looked up in the high, mid and low tables and
 * adds the two bonus-point values from AppServices.zenneTecState times the nation and league
 * counts. It then scales that sum by a multiplier picked by another rating. The init block fills
 * every table and list once at construction, and the getters at the end only forward to those
 * lists.
 */
package app.chat.zennetec

import app.draft.AppServices
import app.autoclick.XorMaskedInt
import kotlin.math.roundToInt

class PackRatingOdds {
    /**
     * Weight per rating 83 to 99, each wrapped in XorMaskedInt and read through get(); empty until
     * init fills it.
     */
    var highRatingWeights: Map<Int, XorMaskedInt> = emptyMap()
    var midRatingWeights: Map<Int, XorMaskedInt> = emptyMap()
    var lowRatingWeights: Map<Int, XorMaskedInt> = emptyMap()
    /**
     * Multipliers for keys 17 to 33, stored as plain doubles rather than wrapped like the weight
     * maps; ratingMultiplier covers every other key with a fallback.
     */
    var ratingMultipliers: Map<Int, Double> = emptyMap()

    fun ratingMultiplier(rating: Int): Double {
        // Any key outside 17..33 gives 0.3, so 40 gives 0.3 while 26 gives 1.0; this lookup never
        // fails.
        return ratingMultipliers[rating]?:0.3
    }

    fun lowRatingWeight(rating: Int): Int {
        // Only keys 0 to 4 exist; any other key makes !! throw a NullPointerException, so callers
        // must stay in that range.
        return lowRatingWeights[rating]!!.get()
    }

    fun midRatingWeight(rating: Int): Int {
        // Keys run 1 to 11; 0, 12 or any other missing key throws through !!.
        return midRatingWeights[rating]!!.get()
    }

    fun highRatingWeight(rating: Int): Int {
        // Every rating below 83 gets the flat weight 5 without touching the map; 83 to 99 come
        // from the map, and 100 or more throws through !!.
        return if (rating < 83) 5 else {
            highRatingWeights[rating]!!.get()
        }
    }

    /**
     * Each weight lookup can throw on an out-of-range key, as noted on those methods. Example with
     * both counts 0: rating 90 gives 350, midRating 5 gives 170 and lowRating 2 gives 90, for a
     * sum of 610. multiplierRating 26 gives 1.0 and a result of 610, while multiplierRating 40
     * falls back to 0.3 and gives 183.
     */
    fun estimateCardValue(rating: Int, midRating: Int, nationCount: Int, leagueCount: Int, lowRating: Int, multiplierRating: Int): Int {
        val highWeight = highRatingWeight(rating)
        val midWeight = midRatingWeight(midRating)
        // bonusPoints1 and bonusPoints2 are read from shared state at call time, so the same
        // arguments can give a different result after that state changes; a count of 0 drops its
        // bonus.
        val withNationBonus = highWeight + midWeight + AppServices.zenneTecState.bonusPoints1.get() * nationCount
        val withLeagueBonus = withNationBonus + AppServices.zenneTecState.bonusPoints2.get() * leagueCount
        val totalWeight = withLeagueBonus + lowRatingWeight(lowRating)
        return (ratingMultiplier(multiplierRating) * totalWeight).roundToInt()
    }

    /**
     * These lists start empty and are replaced in init. Their declarations must stay above the
     * init block, because Kotlin runs property initializers and init blocks in source order, and
     * an emptyList initializer placed after init would wipe what init set.
     */
    var nationAndColorFilters = emptyList<String>()
    var nationFilters = emptyList<String>()
    var leagueFilters = emptyList<String>()
    var clubFilters = emptyList<String>()
    var colorFilters = emptyList<String>()
    var ratingFilters = emptyList<String>()

    /**
     * Assigns every table and list once at construction; all of them are vars, so later
     * reassignment is seen by the lookup methods and the forwarding getters.
     */
    init {
        // Weights rise steeply, from 10 at 83 to 8000 at 99; highRatingWeight never reaches this
        // map below 83.
        highRatingWeights = mapOf(
            99 to XorMaskedInt(8000),
            98 to XorMaskedInt(7000),
            97 to XorMaskedInt(6000),
            96 to XorMaskedInt(5000),
            95 to XorMaskedInt(3400),
            94 to XorMaskedInt(2200),
            93 to XorMaskedInt(1300),
            92 to XorMaskedInt(800),
            91 to XorMaskedInt(500),
            90 to XorMaskedInt(350),
            89 to XorMaskedInt(250),
            88 to XorMaskedInt(180),
            87 to XorMaskedInt(120),
            86 to XorMaskedInt(70),
            85 to XorMaskedInt(40),
            84 to XorMaskedInt(20),
            83 to XorMaskedInt(10),
        )
        // No entry for 0, unlike the low table, so a mid key of 0 throws.
        midRatingWeights = mapOf(
            11 to XorMaskedInt(1400),
            10 to XorMaskedInt(1000),
            9 to XorMaskedInt(700),
            8 to XorMaskedInt(450),
            7 to XorMaskedInt(330),
            6 to XorMaskedInt(230),
            5 to XorMaskedInt(170),
            4 to XorMaskedInt(110),
            3 to XorMaskedInt(60),
            2 to XorMaskedInt(20),
            1 to XorMaskedInt(5)
        )
        // Key 0 maps to 0, so a zero low key adds nothing instead of throwing.
        lowRatingWeights = mapOf(
            4 to XorMaskedInt(300),
            3 to XorMaskedInt(170),
            2 to XorMaskedInt(90),
            1 to XorMaskedInt(40),
            0 to XorMaskedInt(0)
        )
        // Values fall from 1.5 at 33 to 0.4 at 17; the 0.3 fallback in ratingMultiplier sits below
        // the smallest entry.
        ratingMultipliers = mapOf(
            33 to 1.5,
            32 to 1.4,
            31 to 1.4,
            30 to 1.2,
            29 to 1.2,
            28 to 1.2,
            27 to 1.1,
            26 to 1.0,
            25 to 1.0,
            24 to 0.9,
            23 to 0.8,
            22 to 0.8,
            21 to 0.7,
            20 to 0.6,
            19 to 0.6,
            18 to 0.5,
            17 to 0.4
        )
        // Every string in these five lists has five slash-separated fields, with 'min' second and
        // '1' fourth. The third field is an id or name ('x' in these two entries), and the fifth
        // is a number that differs by entry.
        nationAndColorFilters = listOf(
            "nations/min/x/1/35",
            "colors/min/x/1/25",
        )
        // 19 entries; every nation id used by the nationAndRating and leagueAndNation entries of
        // ratingFilters is among them.
        nationFilters = listOf(
            "nation/min/45/1/45",
            "nation/min/18/1/40",
            "nation/min/14/1/50",
            "nation/min/21/1/65",
            "nation/min/52/1/80",
            "nation/min/54/1/65",
            "nation/min/27/1/90",
            "nation/min/95/1/200",
            "nation/min/34/1/90",
            "nation/min/38/1/90",
            "nation/min/7/1/170",
            "nation/min/13/1/230",
            "nation/min/36/1/190",
            "nation/min/47/1/230",
            "nation/min/60/1/230",
            "nation/min/56/1/250",
            "nation/min/10/1/260",
            "nation/min/108/1/320",
            "nation/min/37/1/300",
        )
        // 11 entries; every league id used by the leagueAndRating and leagueAndNation entries of
        // ratingFilters is among them.
        leagueFilters = listOf(
            "league/min/13/1/35",
            "league/min/53/1/40",
            "league/min/31/1/55",
            "league/min/19/1/55",
            "league/min/16/1/60",
            "league/min/39/1/150",
            "league/min/350/1/130",
            "league/min/68/1/150",
            "league/min/308/1/160",
            "league/min/14/1/230",
            "league/min/4/1/250",
        )
        // 21 entries; each clubAndRating id in ratingFilters appears here too.
        clubFilters = listOf(
            "club/min/112658/1/150",
            "club/min/114605/1/140",
            "club/min/241/1/90",
            "club/min/21/1/110",
            "club/min/243/1/100",
            "club/min/5/1/120",
            "club/min/66/1/200",
            "club/min/10/1/100",
            "club/min/1/1/130",
            "club/min/73/1/140",
            "club/min/240/1/150",
            "club/min/9/1/130",
            "club/min/11/1/150",
            "club/min/45/1/220",
            "club/min/18/1/180",
            "club/min/448/1/250",
            "club/min/32/1/180",
            "club/min/131682/1/190",
            "club/min/22/1/180",
            "club/min/112172/1/250",
            "club/min/52/1/280",
        )
        // 20 entries keyed by a colour name rather than a numeric id.
        colorFilters = listOf(
            "color/min/rare_gold/1/70",
            "color/min/gold/1/100",
            "color/min/rare_silver/1/400",
            "color/min/rare_bronze/1/450",
            "color/min/totw_gold/1/80",
            "color/min/objectives/1/360",
            "color/min/squad_foundations/1/230",
            "color/min/total_rush/1/220",
            "color/min/ucl_rttk/1/300",
            "color/min/winter_wildcard/1/200",
            "color/min/trailblazers/1/220",
            "color/min/centurions/1/290",
            "color/min/track_stars/1/300",
            "color/min/ballon_dor/1/220",
            "color/min/fc_pro/1/360",
            "color/min/globetrotters/1/290",
            "color/min/succession/1/330",
            "color/min/thunderstruck/1/240",
            "color/min/icon/1/250",
            "color/min/numero_fut/1/210",
        )
        // Each entry is one condition whose alternatives are split on '/', with one to five per
        // entry; each alternative splits on ',' into a kind and two values, and plain color
        // entries carry 0 as the last value.
        ratingFilters = listOf(
            "leagueAndRating,13,90",
            "leagueAndRating,53,90/leagueAndRating,53,89",
            "leagueAndRating,31,88",
            "leagueAndRating,19,88",
            "leagueAndRating,16,87/leagueAndRating,16,86",
            "leagueAndRating,350,86/leagueAndRating,350,85",
            "leagueAndRating,308,84",
            "leagueAndRating,39,84",
            "nationAndRating,45,88/nationAndRating,45,87",
            "nationAndRating,54,88",
            "nationAndRating,18,89",
            "nationAndRating,21,88/nationAndRating,21,87",
            "nationAndRating,52,87/nationAndRating,52,86",
            "nationAndRating,27,87/nationAndRating,27,86",
            "nationAndRating,14,88",
            "nationAndRating,38,86",
            "nationAndRating,34,87/nationAndRating,34,86",
            "clubAndRating,1,85",
            "clubAndRating,5,84",
            "clubAndRating,9,85",
            "clubAndRating,10,88/clubAndRating,10,87",
            "clubAndRating,241,88/clubAndRating,241,87",
            "clubAndRating,131682,84",
            "clubAndRating,243,88/clubAndRating,243,87",
            "clubAndRating,21,86",
            "clubAndRating,73,84",
            "clubAndRating,32,84",
            "clubAndRating,22,84",
            "clubAndRating,66,84",
            "clubAndRating,114605,85",
            "positionAndRating,GK,87/positionAndRating,GK,86/positionAndRating,GK,85",
            "positionAndRating,RB,87/positionAndRating,RB,86/positionAndRating,RB,85",
            "positionAndRating,CB,89/positionAndRating,CB,88",
            "positionAndRating,LB,86",
            "positionAndRating,CDM,87/positionAndRating,CDM,86",
            "positionAndRating,CM,89/positionAndRating,CM,88",
            "positionAndRating,CAM,89/positionAndRating,CAM,88",
            "positionAndRating,RM,86/positionAndRating,RM,85",
            "positionAndRating,LM,86",
            "positionAndRating,RW,88/positionAndRating,RW,87",
            "positionAndRating,LW,87",
            "positionAndRating,ST,92/positionAndRating,ST,91/positionAndRating,ST,90",
            "leagueAndNation,13,18/leagueAndNation,13,38/leagueAndNation,13,45/leagueAndNation,13,34/leagueAndNation,13,54",
            "leagueAndNation,53,52/leagueAndNation,53,54/leagueAndNation,53,18",
            "leagueAndNation,31,18",
            "leagueAndNation,19,18",
            "color,icon,0",
            "color,objectives,0",
            "color,squad_foundations,0",
            "color,ballon_dor,0",
            "color,track_stars,0",
            "color,fc_pro,0",
            "color,succession,0",
            "color,rare_bronze,0",
            "color,winter_wildcard,0",
            "color,centurions,0",
            "color,thunderstruck,0",
            "colorAndRating,rare_gold,88",
            "colorAndRating,totw_gold,88",
            "colorAndRating,total_rush,87/colorAndRating,total_rush,86",
            "colorAndRating,ucl_rttk,85",
            "colorAndRating,trailblazers,86/colorAndRating,trailblazers,85",
            "colorAndRating,globetrotters,86/colorAndRating,globetrotters,85",
            "colorAndRating,numero_fut,88",
        )
    }

    // ---- fatal: the condition lists the duos pack screen draws from ----
    /** Bingo definitions ("type,value,text" alternatives joined by '/'). */
    val bingoDefinitions: List<String> get() = ratingFilters
    /** The two special bonus conditions (nations, colours), then the four tiers in their stored order. */
    val specialConditions: List<String> get() = nationAndColorFilters
    /**
     * Tiers 1 to 4 forward to the nation, league, club and colour lists in that order; as getters
     * they return whatever list the backing var holds at the time of the call.
     */
    val conditionsTier1: List<String> get() = nationFilters
    val conditionsTier2: List<String> get() = leagueFilters
    val conditionsTier3: List<String> get() = clubFilters
    val conditionsTier4: List<String> get() = colorFilters
}
