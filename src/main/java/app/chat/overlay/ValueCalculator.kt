/*
 * Computes an integer value from a rating, two table-looked-up ranks, weighted nation and league
 * counts and a position multiplier, and exports the same tables as a PackRatingOdds.
 * calculateValue adds table points and bonus-weighted counts, then scales the sum by a multiplier.
 * Every table is a mutable var read at each call, so toOdds and calculateValue always see the
 * current contents. Three of the lookups throw on keys missing from their table.
 */
package app.chat.overlay

import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.chat.zennetec.PackRatingOdds
import app.market.ObfuscatedInt
import kotlin.math.roundToInt

/**
 * A fresh instance starts with the default tables below; the nation and league weights come from
 * AppServices.zenneTecState instead.
 */
class ValueCalculator {
    /**
     * Keyed 83 to 99; getRatingPoints returns 5 below 83, but a rating above 99 has no entry and
     * makes the !! lookup throw.
     */
    var highRatingValues: Map<Int, ObfuscatedInt> = mapOf(99 to ObfuscatedInt(8000), 98 to ObfuscatedInt(7000), 97 to ObfuscatedInt(6000), 96 to ObfuscatedInt(5000), 95 to ObfuscatedInt(3400), 94 to ObfuscatedInt(2200), 93 to ObfuscatedInt(650), 92 to ObfuscatedInt(420), 91 to ObfuscatedInt(300), 90 to ObfuscatedInt(230), 89 to ObfuscatedInt(170), 88 to ObfuscatedInt(120), 87 to ObfuscatedInt(80), 86 to ObfuscatedInt(50), 85 to ObfuscatedInt(30), 84 to ObfuscatedInt(20), 83 to ObfuscatedInt(10))
    /**
     * Keyed 1 to 11 and read by getRankBonusFor with the chemistry argument, so 0 or 12 throws.
     */
    var chemistryValues: Map<Int, ObfuscatedInt> = mapOf(11 to ObfuscatedInt(450), 10 to ObfuscatedInt(300), 9 to ObfuscatedInt(200), 8 to ObfuscatedInt(130), 7 to ObfuscatedInt(90), 6 to ObfuscatedInt(60), 5 to ObfuscatedInt(45), 4 to ObfuscatedInt(30), 3 to ObfuscatedInt(15), 2 to ObfuscatedInt(5), 1 to ObfuscatedInt(5))
    /**
     * Keyed 0 to 4 and read by getChemistryBonusFor with the club argument, so counts above 4
     * throw and 0 adds nothing.
     */
    var lowRatingValues: Map<Int, ObfuscatedInt> = mapOf(4 to ObfuscatedInt(150), 3 to ObfuscatedInt(80), 2 to ObfuscatedInt(40), 1 to ObfuscatedInt(20), 0 to ObfuscatedInt(0))
    /**
     * Keyed 17 to 33 and read with positionRanking; any other key, below 17 or above 33, gets 0.3
     * from getMultiplierFor.
     */
    var multipliers: Map<Int, Double> = mapOf(33 to 1.5, 32 to 1.4, 31 to 1.4, 30 to 1.2, 29 to 1.2, 28 to 1.2, 27 to 1.1, 26 to 1.0, 25 to 1.0, 24 to 0.9, 23 to 0.8, 22 to 0.8, 21 to 0.7, 20 to 0.6, 19 to 0.6, 18 to 0.5, 17 to 0.4)
    /**
     * The search lists are slash-separated strings that this class never parses or reads itself;
     * they only reach PackRatingOdds through toOdds.
     */
    var nationFilters: List<String> = listOf("nations/min/x/1/10", "colors/min/x/1/10")
    var nationSearches: List<String> = listOf("nation/min/45/1/10", "nation/min/18/1/15", "nation/min/14/1/15", "nation/min/21/1/20", "nation/min/52/1/20", "nation/min/54/1/20", "nation/min/27/1/25", "nation/min/34/1/25", "nation/min/38/1/30", "nation/min/7/1/50", "nation/min/60/1/60", "nation/min/13/1/65", "nation/min/129/1/70", "nation/min/10/1/75", "nation/min/108/1/85", "nation/min/95/1/80", "nation/min/46/1/85", "nation/min/136/1/100", "nation/min/47/1/100", "nation/min/48/1/100", "nation/min/4/1/120", "nation/min/36/1/100", "nation/min/56/1/130")
    var leagueSearches: List<String> = listOf("league/min/13/1/5", "league/min/53/1/10", "league/min/31/1/15", "league/min/19/1/20", "league/min/16/1/25", "league/min/350/1/35", "league/min/308/1/45", "league/min/68/1/60", "league/min/39/1/65", "league/min/14/1/80", "league/min/341/1/100")
    var clubSearches: List<String> = listOf("club/min/112658/1/40", "club/min/114605/1/40", "club/min/241/1/60", "club/min/21/1/80", "club/min/243/1/60", "club/min/5/1/65", "club/min/66/1/120", "club/min/10/1/65", "club/min/1/1/65", "club/min/73/1/65", "club/min/240/1/75", "club/min/9/1/70", "club/min/11/1/70", "club/min/45/1/80", "club/min/18/1/70", "club/min/1808/1/90", "club/min/32/1/100", "club/min/1799/1/100", "club/min/22/1/120", "club/min/112172/1/140", "club/min/131682/1/90", "club/min/131681/1/150")
    var colorSearches: List<String> = listOf("color/min/rare_gold/1/10", "color/min/rare_silver/1/100", "color/min/rare_bronze/1/150", "color/min/totw_gold/1/60", "color/min/otw/1/100", "color/min/squad_foundations/1/100", "color/min/hero/1/80")
    /**
     * Each entry lists alternatives separated by '/', each a comma-separated triple; it reaches
     * toOdds as ratingFilters.
     */
    var chemistryRequirements: List<String> = listOf("leagueAndRating,13,88/leagueAndRating,13,87", "leagueAndRating,53,88/leagueAndRating,53,87/leagueAndRating,53,86", "leagueAndRating,31,86/leagueAndRating,31,85", "leagueAndRating,19,86/leagueAndRating,19,85", "leagueAndRating,16,84/leagueAndRating,16,83", "leagueAndRating,350,83", "nationAndRating,45,86/nationAndRating,45,85", "nationAndRating,54,85/nationAndRating,54,84", "nationAndRating,18,86", "nationAndRating,21,86/nationAndRating,21,85", "nationAndRating,52,84/nationAndRating,52,83", "nationAndRating,27,84/nationAndRating,27,83", "nationAndRating,14,86/nationAndRating,14,85", "nationAndRating,38,83", "nationAndRating,34,83", "club,243,0", "club,18,0", "club,5,0", "club,11,0", "club,1,0", "club,2,0", "club,45,0", "club,241,0", "club,73,0", "club,9,0", "club,1808,0", "club,10,0", "club,32,0", "club,1799,0", "club,240,0", "club,21,0", "club,234,0", "club,112172,0", "club,52,0", "club,448,0", "club,457,0", "club,461,0", "club,66,0", "club,10029,0", "club,7,0", "club,64,0", "club,131682,0", "club,13,0", "club,22,0", "club,14,0", "club,48,0", "club,1943,0", "club,449,0", "club,236,0", "club,1745,0", "club,115845,0", "club,131681,0", "positionAndRating,GK,85/positionAndRating,GK,84/positionAndRating,GK,83", "positionAndRating,RB,83/positionAndRating,RB,82/positionAndRating,RB,81", "positionAndRating,CB,86/positionAndRating,CB,85", "positionAndRating,LB,83/positionAndRating,LB,82", "positionAndRating,CDM,85/positionAndRating,CDM,84/positionAndRating,CDM,83", "positionAndRating,CM,86/positionAndRating,CM,85", "positionAndRating,CAM,86/positionAndRating,CAM,85", "positionAndRating,RM,82/positionAndRating,RM,81", "positionAndRating,LM,82/positionAndRating,LM,81", "positionAndRating,RW,83/positionAndRating,RW,82", "positionAndRating,LW,83/positionAndRating,LW,82", "positionAndRating,ST,89/positionAndRating,ST,88/positionAndRating,ST,87", "leagueAndNation,13,18/leagueAndNation,13,45/leagueAndNation,13,34/leagueAndNation,13,54", "leagueAndNation,53,52/leagueAndNation,53,54/leagueAndNation,53,18", "leagueAndNation,31,18/leagueAndNation,31,52", "leagueAndNation,19,18", "color,hero,0", "color,squad_foundations,0", "colorAndRating,rare_gold,89/colorAndRating,rare_gold,88", "color,icon,90/color,icon,89", "colorAndRating,totw_gold,82", "colorAndRating,otw,83")

    /**
     * calculateValue passes positionRanking here; for example 30 gives 1.2, while 16 or 34 are
     * absent and give 0.3.
     */
    fun getMultiplierFor(chemistry: Int): Double {
        return this.multipliers.get(Integer.valueOf(chemistry)) ?: 0.3
    }

    /**
     * calculateValue passes its club argument here; for example 2 gives 40, and a key outside 0 to
     * 4 throws from !!.
     */
    fun getChemistryBonusFor(rank: Int): Int {
        return this.lowRatingValues.get(Integer.valueOf(rank))!!.getValue()
    }

    /**
     * calculateValue passes its chemistry argument here; for example 5 gives 45.
     */
    fun getRankBonusFor(rank: Int): Int {
        return this.chemistryValues.get(Integer.valueOf(rank))!!.getValue()
    }

    fun getRatingPoints(rating: Int): Int {
        // Any rating under 83, including negatives, earns a flat 5 without touching the table.
        if (rating < 83) return 5
        return this.highRatingValues.get(Integer.valueOf(rating))!!.getValue()
    }

    // Sums the rating and rank points plus the per-item bonuses, then scales the total by the multiplier.
    fun calculateValue(rating: Int, chemistry: Int, nation: Int, league: Int, club: Int, positionRanking: Int): Int {
        // Example: rating 90, chemistry 5, nation 0, league 0, club 2, positionRanking 30 gives
        // 230 + 45 = 275, plus 40 = 315, times 1.2 = 378.
        val ratingPoints = getRatingPoints(rating)
        val withRank = getRankBonusFor(chemistry) + ratingPoints
        // nation and league are counts multiplied by bonus values read from shared app state at
        // each call, so results follow changes to that state; a count of 0 drops the term.
        val withNation = AppServices.zenneTecState.bonusPoints1.getValue() * nation + withRank
        val withLeague = AppServices.zenneTecState.bonusPoints2.getValue() * league + withNation
        val total = (getChemistryBonusFor(club) + withLeague).toDouble()
        // roundToInt rounds to nearest with halves going up: a total of 25 at multiplier 1.5 is
        // 37.5 and becomes 38.
        return (getMultiplierFor(positionRanking) * total).roundToInt()
    }

    /** The same tables as the pack duos state's odds, which estimate each card's value. */
    fun toOdds() = PackRatingOdds().also {
        it.highRatingWeights = highRatingValues.mapValues { e -> XorMaskedInt(e.value.get()) }
        it.midRatingWeights = chemistryValues.mapValues { e -> XorMaskedInt(e.value.get()) }
        it.lowRatingWeights = lowRatingValues.mapValues { e -> XorMaskedInt(e.value.get()) }
        // The multiplier map and the filter lists are assigned as they are, without being rebuilt.
        it.ratingMultipliers = multipliers
        it.nationAndColorFilters = nationFilters
        it.nationFilters = nationSearches
        it.leagueFilters = leagueSearches
        it.clubFilters = clubSearches
        it.colorFilters = colorSearches
        it.ratingFilters = chemistryRequirements
    }
}
