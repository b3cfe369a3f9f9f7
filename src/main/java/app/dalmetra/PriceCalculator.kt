/*
 * Computes an integer price from a base rating, two table keys, two bonus counts and a multiplier
 * key. getRatingCost, getLowRatingCost and getMidRatingCost each read a stored price and pass it
 * through roundUpToTen with priceFactor, so each table cost is a multiple of ten. calculatePrice
 * adds those three costs, then adds two applyBonus results built from AppServices.zalbeDor, then
 * scales the total by getMultiplier. Every table is a public mutable field filled in init, so a
 * replacement map must still hold every key that callers pass, or the non-null lookups throw.
 */
package app.dalmetra

import app.draft.AppServices
import app.market.ObfuscatedInt
import app.sbc.SbcCondition
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * All state is plain fields with no synchronisation, so reassigning a table or factor while
 * another thread prices can mix old and new values.
 */
class PriceCalculator {
    /**
     * Base-rating prices keyed 83 through 99, read by getRatingCost; ratings under 83 never reach
     * this map.
     */
    @JvmField
    var ratingPrices: Map<Int, ObfuscatedInt> = emptyMap()

    /**
     * Keyed 1 through 11 and read by getLowRatingCost; any other key makes that lookup throw.
     */
    @JvmField
    var lowRatingPrices: Map<Int, ObfuscatedInt> = emptyMap()

    /**
     * Same key range as lowRatingPrices but with smaller prices, read by getMidRatingCost.
     */
    @JvmField
    var midRatingPrices: Map<Int, ObfuscatedInt> = emptyMap()

    @JvmField
    val baseValue = ObfuscatedInt()

    @JvmField
    var alternateFactor: Double = 1.6

    /**
     * Each entry holds one or more slash-separated groups of five comma-separated fields, whose
     * first field is nation, league, club or color and whose second is min. Some keys appear in
     * more than one entry with different numbers, and the list keeps every entry.
     */
    @JvmField
    var rules: List<String> = emptyList()

    /**
     * Multipliers keyed 17 through 33, where 25 maps to 1.0 and leaves a total unchanged;
     * getMultiplier returns 0.3 for any key not in the map.
     */
    @JvmField
    var multipliers: Map<Int, Double> = emptyMap()

    /**
     * Scales every table price before rounding, so changing it moves all three table costs at
     * once.
     */
    @JvmField
    var priceFactor: Double = 1.5

    /**
     * Property initializers run before this block, so these assignments replace the empty maps
     * declared above.
     */
    init {
        baseValue.setValue(200)
        // Keys 83 through 99 are all present, so getRatingCost only throws for ratings above 99.
        ratingPrices = mapOf(
            Pair(99, ObfuscatedInt(8000)),
            Pair(98, ObfuscatedInt(7000)),
            Pair(97, ObfuscatedInt(6000)),
            Pair(96, ObfuscatedInt(5000)),
            Pair(95, ObfuscatedInt(3400)),
            Pair(94, ObfuscatedInt(2200)),
            Pair(93, ObfuscatedInt(1100)),
            Pair(92, ObfuscatedInt(690)),
            Pair(91, ObfuscatedInt(450)),
            Pair(90, ObfuscatedInt(340)),
            Pair(89, ObfuscatedInt(250)),
            Pair(88, ObfuscatedInt(180)),
            Pair(87, ObfuscatedInt(120)),
            Pair(86, ObfuscatedInt(70)),
            Pair(85, ObfuscatedInt(40)),
            Pair(84, ObfuscatedInt(20)),
            Pair(83, ObfuscatedInt(10))
        )
        // Prices rise with the key, from 5 at key 1 to 1400 at key 11.
        lowRatingPrices = mapOf(
            Pair(11, ObfuscatedInt(1400)),
            Pair(10, ObfuscatedInt(1150)),
            Pair(9, ObfuscatedInt(790)),
            Pair(8, ObfuscatedInt(640)),
            Pair(7, ObfuscatedInt(490)),
            Pair(6, ObfuscatedInt(370)),
            Pair(5, ObfuscatedInt(270)),
            Pair(4, ObfuscatedInt(180)),
            Pair(3, ObfuscatedInt(100)),
            Pair(2, ObfuscatedInt(30)),
            Pair(1, ObfuscatedInt(5))
        )
        midRatingPrices = mapOf(
            Pair(11, ObfuscatedInt(410)),
            Pair(10, ObfuscatedInt(350)),
            Pair(9, ObfuscatedInt(290)),
            Pair(8, ObfuscatedInt(240)),
            Pair(7, ObfuscatedInt(190)),
            Pair(6, ObfuscatedInt(140)),
            Pair(5, ObfuscatedInt(100)),
            Pair(4, ObfuscatedInt(70)),
            Pair(3, ObfuscatedInt(40)),
            Pair(2, ObfuscatedInt(15)),
            Pair(1, ObfuscatedInt(5))
        )
        // Keys 17 through 33 have no gaps, so in that range the 0.3 fallback in getMultiplier is
        // never used.
        multipliers = mapOf(
            Pair(33, 1.5),
            Pair(32, 1.4),
            Pair(31, 1.4),
            Pair(30, 1.3),
            Pair(29, 1.3),
            Pair(28, 1.2),
            Pair(27, 1.2),
            Pair(26, 1.1),
            Pair(25, 1.0),
            Pair(24, 0.9),
            Pair(23, 0.8),
            Pair(22, 0.8),
            Pair(21, 0.7),
            Pair(20, 0.6),
            Pair(19, 0.6),
            Pair(18, 0.5),
            Pair(17, 0.4)
        )
        rules = listOf(
            "nation,min,45,1,60/nation,min,45,5,400/nation,min,45,8,850",
            "nation,min,18,1,70/nation,min,18,4,420/nation,min,18,7,850",
            "nation,min,14,1,80/nation,min,14,4,450/nation,min,14,7,900",
            "nation,min,21,1,100/nation,min,21,3,400/nation,min,21,6,850",
            "nation,min,54,1,100/nation,min,54,3,380/nation,min,54,6,850",
            "nation,min,38,1,150/nation,min,38,3,380/nation,min,38,5,850",
            "nation,min,52,1,150/nation,min,52,3,400/nation,min,52,5,900",
            "nation,min,34,1,170/nation,min,34,3,420/nation,min,34,5,850",
            "nation,min,95,1,200/nation,min,95,2,450/nation,min,95,4,900",
            "nation,min,27,1,220/nation,min,27,2,500/nation,min,27,4,900",
            "nation,min,7,1,280/nation,min,7,2,650",
            "nation,min,36,1,300/nation,min,36,2,700",
            "nation,min,60,1,420/nation,min,60,2,900",
            "nation,min,70,1,430/nation,min,70,2,900",
            "nation,min,47,1,450/nation,min,47,2,950",
            "nation,min,129,1,450/nation,min,129,2,950",
            "nation,min,42,1,450/nation,min,42,2,950",
            "nation,min,108,1,470/nation,min,108,2,1000",
            "nation,min,37,1,480/nation,min,37,2,1000",
            "nation,min,48,1,500/nation,min,48,2,1000",
            "nation,min,163,1,520/nation,min,163,2,1050",
            "nation,min,46,1,520/nation,min,46,2,1050",
            "nation,min,56,1,520/nation,min,56,2,1050",
            "nation,min,117,1,600",
            "nation,min,4,1,580",
            "nation,min,10,1,580",
            "nation,min,13,1,580",
            "nation,min,57,1,620",
            "nation,min,136,1,650",
            "nation,min,83,1,650",
            "nation,min,167,1,700",
            "league,min,13,1,35/league,min,13,10,750",
            "league,min,53,1,55/league,min,53,6,520/league,min,53,9,850",
            "league,min,31,1,90/league,min,31,4,500/league,min,31,7,900",
            "league,min,16,1,80/league,min,16,4,500/league,min,16,8,950",
            "league,min,19,1,90/league,min,19,4,550/league,min,19,8,950",
            "league,min,350,1,220/league,min,350,2,480/league,min,350,4,850",
            "league,min,68,1,250/league,min,68,2,550/league,min,68,4,900",
            "league,min,308,1,270/league,min,308,2,600/league,min,308,4,1050",
            "league,min,78,1,260/league,min,78,2,600/league,min,78,3,950",
            "league,min,39,1,300/league,min,39,2,650/league,min,39,4,950",
            "league,min,14,1,350/league,min,14,2,750/league,min,14,3,1100",
            "league,min,353,1,600",
            "league,min,2118,2,800",
            "league,min,50,1,750",
            "league,min,4,1,750",
            "league,min,1003,1,700",
            "club,min,241,1,100/club,min,241,3,330/club,min,241,5,750",
            "club,min,73,1,130/club,min,73,3,450/club,min,73,5,950",
            "club,min,10,1,130/club,min,10,3,430/club,min,10,5,900",
            "club,min,243,1,150/club,min,243,3,500/club,min,243,5,1000",
            "club,min,1,1,160/club,min,1,2,430/club,min,1,4,850",
            "club,min,21,1,160/club,min,21,2,430/club,min,21,4,900",
            "club,min,9,1,180/club,min,9,2,450/club,min,9,3,900",
            "club,min,5,1,220/club,min,5,2,550/club,min,5,3,950",
            "club,min,11,1,250/club,min,11,2,600/club,min,11,3,1000",
            "club,min,2,1,280/club,min,2,2,700",
            "club,min,131682,1,300/club,min,131682,2,750",
            "club,min,240,1,320/club,min,240,2,780",
            "club,min,66,1,330/club,min,66,2,800",
            "club,min,1799,1,350/club,min,1799,2,850",
            "club,min,131681,1,350/club,min,131681,2,850",
            "club,min,112658,2,800",
            "club,min,22,1,380",
            "club,min,45,1,420",
            "club,min,18,1,450",
            "club,min,69,1,450",
            "club,min,13,1,500",
            "club,min,325,1,500",
            "club,min,48,1,500",
            "club,min,32,1,500",
            "club,min,112139,1,500",
            "club,min,605,1,550",
            "club,min,483,1,550",
            "club,min,52,1,550",
            "club,min,326,1,550",
            "club,min,106,1,550",
            "club,min,64,1,550",
            "club,min,112172,1,550",
            "club,min,236,1,580",
            "color,min,tots,1,120/color,min,tots,5,700",
            "color,min,gold,1,220/color,min,gold,4,900",
            "color,min,totw_gold,1,260/color,min,totw_gold,3,750",
            "color,min,fof_national_pride,1,220/color,min,fof_national_pride,3,800",
            "color,min,rare_gold,1,240/color,min,rare_gold,3,700",
            "color,min,fof_glory_hunters,1,260/color,min,fof_glory_hunters,3,850",
            "color,min,fof_ptg,1,280/color,min,fof_ptg,2,800",
            "color,min,tots_nominee,1,350/color,min,tots_nominee,2,900",
            "color,min,fof_phenoms,1,350/color,min,fof_phenoms,2,900",
            "color,min,sbc_premium,1,320/color,min,sbc_premium,2,750",
            "color,min,fof_star_performer,1,450",
            "color,min,toty,1,450/color,min,toty,2,1000",
            "color,min,showdown,1,500",
            "color,min,fut_birthday,1,500",
            "color,min,world_tour,1,500",
            "color,min,tots_breakthrough,1,520",
            "color,min,fantasy,1,520",
            "color,min,ucl_rttf,1,550",
            "color,min,winter_wildcard,1,600",
            "color,min,europa_rttf,1,650",
            "color,min,evo_elite,1,650",
            "color,min,fof_national_pride_red,1,650",
            "color,min,future_stars,1,700",
            "color,min,uwcl_rttf,1,700",
            "color,min,evo,1,750",
            "color,min,objectives,1,750",
            "color,min,ecl_rttf,1,750",
            "color,min,fof_call,1,780",
            "color,min,historic_xi_nominee,1,780",
            "color,min,time_warp,1,800",
            "league,min,13,1,40/league,min,13,10,750",
            "league,min,53,1,45/league,min,53,6,500/league,min,53,10,800",
            "league,min,31,1,60/league,min,31,4,450/league,min,31,9,900",
            "league,min,19,1,70/league,min,19,4,500/league,min,19,8,950",
            "league,min,16,1,75/league,min,16,4,550/league,min,16,8,1000",
            "league,min,39,1,270/league,min,39,2,550/league,min,39,4,900",
            "league,min,350,1,240/league,min,350,2,500/league,min,350,3,800",
            "league,min,308,1,280/league,min,308,2,600/league,min,308,4,1100",
            "league,min,68,1,300/league,min,68,2,650/league,min,68,3,950",
            "league,min,2118,2,800",
            "league,min,14,1,470/league,min,14,2,950",
            "league,min,353,1,700",
            "league,min,50,1,700",
            "league,min,63,1,750",
            "league,min,4,1,750",
            "league,min,1003,1,750",
            "club,min,241,1,100/club,min,241,3,330/club,min,241,5,750",
            "club,min,1,1,110/club,min,1,3,390/club,min,1,5,800",
            "club,min,243,1,120/club,min,243,3,400/club,min,243,5,850",
            "club,min,21,1,130/club,min,21,3,450/club,min,21,5,950",
            "club,min,73,1,130/club,min,73,3,450/club,min,73,5,950",
            "club,min,10,1,140/club,min,10,3,450/club,min,10,4,850",
            "club,min,9,1,150/club,min,9,2,400/club,min,9,4,950",
            "club,min,5,1,160/club,min,5,2,400/club,min,5,3,820",
            "club,min,11,1,250/club,min,11,2,500/club,min,11,3,900",
            "club,min,240,1,290/club,min,240,2,600/club,min,240,3,950",
            "club,min,131681,1,280/club,min,131681,2,750/club,min,131681,3,980",
            "club,min,131682,1,280/club,min,131682,2,650/club,min,131682,3,1000",
            "club,min,66,1,240/club,min,66,2,550/club,min,66,3,900",
            "club,min,48,1,290/club,min,48,2,720",
            "club,min,45,1,290/club,min,45,2,780",
            "club,min,112658,2,800",
            "club,min,18,1,270/club,min,18,2,760",
            "club,min,13,1,300",
            "club,min,52,1,350",
            "club,min,22,1,380",
            "club,min,2,1,400",
            "club,min,69,1,400",
            "club,min,325,1,450",
            "club,min,112139,1,360",
            "club,min,219,1,420",
            "club,min,32,1,430",
            "club,min,448,1,440",
            "club,min,112172,1,450",
            "club,min,449,1,500",
            "club,min,237,1,520",
            "club,min,326,1,500",
            "club,min,1799,1,500",
            "club,min,112893,1,500",
            "club,min,19,1,520",
            "club,min,1808,1,510",
            "club,min,14,1,520",
            "club,min,234,1,550",
            "club,min,115841,1,550",
            "club,min,605,1,580",
            "club,min,115845,1,580",
            "club,min,65,1,560",
            "club,min,1824,1,580",
            "club,min,7,1,590",
            "club,min,483,1,580",
            "club,min,1925,1,570",
            "color,min,totw_gold,1,140/color,min,totw_gold,4,650",
            "color,min,gold,1,200/color,min,gold,4,850",
            "color,min,rare_gold,1,130/color,min,rare_gold,4,640",
            "color,min,fut_birthday,1,240/color,min,fut_birthday,2,800",
            "color,min,fantasy,1,260/color,min,fantasy,2,850",
            "color,min,tots,1,240/color,min,tots,2,700",
            "color,min,future_stars,1,320/color,min,future_stars,2,900",
            "color,min,winter_wildcard,1,320/color,min,winter_wildcard,2,900",
            "color,min,fof_call,1,450/color,min,fof_call,2,1000",
            "color,min,world_tour,1,420/color,min,world_tour,2,900",
            "color,min,time_warp,1,400/color,min,time_warp,2,900",
            "color,min,star_performer,1,500",
            "color,min,toty_nominee,1,500/color,min,toty_nominee,2,1200",
            "color,min,sbc_premium,1,300/color,min,sbc_premium,2,700",
            "color,min,knockout_royalty,1,490",
            "color,min,historic_xi_nominee,1,510/color,min,historic_xi_nominee,2,1100",
            "color,min,thunderstruck,1,540",
            "color,min,evo,1,540/color,min,evo,2,1000",
            "color,min,fof_captains,1,600",
            "color,min,halloween,1,650",
            "color,min,ucl_rttf,1,700",
            "color,min,showdown,1,700",
            "color,min,joga_bonito,1,620",
            "color,min,ratings_reload,1,680",
            "color,min,unbreakables,1,650",
            "color,min,cornerstones,1,650",
            "color,min,flashback,1,650",
            "color,min,europa_rttf,1,700",
            "color,min,uwcl_rttf,1,790",
            "color,min,moments,1,760",
            "color,min,showdown_plus,1,780",
            "color,min,historic_xi,1,690",
            "color,min,ucl_rttk,1,690",
            "color,min,fc_pro_live,1,700",
            "color,min,tots_breakthrough,1,750"
        )
    }

    /**
     * Looks up the price for the rating and applies priceFactor with rounding up to ten; a rating
     * above 99 has no entry and the non-null assertion throws NullPointerException.
     */
    fun getRatingCost(rating: Int): Int {
        // Ratings below 83 have no table entry and use a flat base price
        val bonus = if (rating < 83) {
            // With the default factor 1.5 this becomes 5 * 1.5 = 7.5, and roundUpToTen turns it
            // into 10.
            5
        } else {
            ratingPrices[rating]!!.getValue()
        }

        // For rating 88: 180 * 1.5 = 270, and 270 / 10 = 27 is already whole, so the cost stays
        // 270.
        return roundUpToTen(bonus, priceFactor)
    }

    fun getLowRatingCost(rating: Int): Int {
        // Keys outside 1 to 11 give null here and the assertion throws.
        val price = lowRatingPrices[rating]!!
        // For key 9: 790 * 1.5 = 1185, ceil(118.5) = 119, giving 1190.
        return roundUpToTen(price.getValue(), priceFactor)
    }

    fun getMidRatingCost(rating: Int): Int {
        val price = midRatingPrices[rating]!!
        // For key 9: 290 * 1.5 = 435, ceil(43.5) = 44, giving 440.
        return roundUpToTen(price.getValue(), priceFactor)
    }

    /**
     * Builds the price as a running sum, then scales it once. Example with both bonuses at 0:
     * baseRating 88 costs 270, lowMinRating 3 costs 100 * 1.5 = 150, midMinRating 2 costs 15 * 1.5
     * = 22.5 rounded up to 30, so the sum is 450. multiplierKey 25 gives 450, 33 gives 675, and 10
     * falls back to 0.3 and gives 135.
     */
    fun calculatePrice(baseRating: Int, lowMinRating: Int, midMinRating: Int, firstCount: Int, secondCount: Int, multiplierKey: Int): Int {
        // The three table lookups can throw for keys outside their tables, so invalid input fails
        // here before any bonus is read.
        val basePrice = getRatingCost(baseRating)
        val lowCost = getLowRatingCost(lowMinRating) + basePrice
        val midCost = getMidRatingCost(midMinRating) + lowCost
        // The bonus conditions and points are read from AppServices.zalbeDor on every call, so
        // changes there affect the next price without touching this class.
        val contribution1 = PriceCalculator.applyBonus(AppServices.zalbeDor.bonusCondition1, firstCount, AppServices.zalbeDor.bonusPoints1.value) + midCost
        val total = PriceCalculator.applyBonus(AppServices.zalbeDor.bonusCondition2, secondCount, AppServices.zalbeDor.bonusPoints2.value) + contribution1
        // The multiplier applies to the bonuses as well as the table costs, since they are already
        // in the total.
        val finalPrice = total * getMultiplier(multiplierKey)

        // roundToInt rounds to the nearest integer with halves going up, so a total of 450 times
        // 0.3 = 135.0 stays 135.
        return finalPrice.roundToInt()
    }

    /**
     * The parameter is a multiplier key and not a rating from the price tables.
     */
    fun getMultiplier(rating: Int): Double {
        // Keys outside the table fall back to the lowest multiplier
        return multipliers[rating] ?: 0.3
    }

    companion object {
        @JvmStatic
        fun roundUpToTen(price: Int, factor: Double): Int {
            // Multiplies first, then rounds up to the next multiple of ten: 250 with factor 1.5 is
            // 375, ceil(37.5) = 38, so the result is 380, while 40 * 1.5 = 60 stays 60. A product
            // too large for an Int saturates at Int.MAX_VALUE in toInt before the final
            // multiplication by ten.
            return ceil((price * factor) / 10.0).toInt() * 10
        }

        /**
         * Returns a bonus that either scales with the count or is all-or-nothing, depending on the
         * condition.
         */
        @JvmStatic
        fun applyBonus(bonusCondition: SbcCondition, count: Int, bonus: Int): Int {
            // In this mode the bonus is paid per counted item: count 3 with bonus 50 gives 150,
            // and count 0 gives 0.
            return if (bonusCondition.isMinimumOne) {
                count * bonus
            } else if (bonusCondition.matchesCount(count)) {
                bonus
            } else {
                // A count that the condition rejects adds nothing to the price.
                0
            }
        }
    }
}
