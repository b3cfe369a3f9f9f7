/*
 * Holds the settings for drawing a pack's cards: a card count, probabilities for new and special
 * picks, and RatingRange lists, plus a separate colour-based set. pickPlayer draws one player by
 * trying the bands in order, and a random roll against each band's prob gates it. The constructors
 * that take Int probabilities widen them to Double.
 */
package app.pack

import app.core.players.PlayerUsageCheck
import com.jaldavan.madfut.realm.Player
import java.util.Random

class PackLogic {
    var numCards: Int = 0
    var newProb: Double = 0.0
    var newSpecialProb: Double = 0.0
    var newSpecialRatings: List<RatingRange> = listOf()
    var newStandardRatings: List<RatingRange> = listOf()
    var oldSpecialProb: Double = 0.0
    var oldSpecialRatings: List<RatingRange> = listOf()
    var oldStandardRatings: List<RatingRange> = listOf()
    var packableOnly: Boolean = true
    var color: String = "rare_gold"
    var colorNewRatings: List<RatingRange> = listOf()
    var colorOldRatings: List<RatingRange> = listOf()

    companion object {
        fun randomValue(): Double {
            // The result is uniform in [1, 1000), so a band whose prob is 100 (scaled to 1000)
            // always passes, and one whose prob is 0 never does.
            return Random().nextDouble() * 999 + 1
        }

        // Walks ratingRanges in order. Each band whose roll passes filters candidates to its
        // inclusive bounds, leaving out players that PlayerUsageCheck.isUsed reports against
        // excluded. The first non-empty result supplies a random pick. For example, bands at prob
        // 50 then 100 try the first about half the time and otherwise fall to the second. Returns
        // null if no band passes or every passing band is empty.
        fun pickPlayer(
            candidates: ArrayList<Player>,
            ratingRanges: List<RatingRange>,
            excluded: HashSet<Int>
        ): Player? {
            var filtered: Collection<Player> = emptyList()
            for (ratingRange in ratingRanges) {
                if (randomValue() <= ratingRange.prob * 10) {
                    filtered = candidates.filter {
                        it.rating >= ratingRange.minRating && it.rating <= ratingRange.maxRating && !PlayerUsageCheck.isUsed(it, excluded)
                    }

                    if (filtered.isNotEmpty()) {
                        break
                    }
                }
            }
            return filtered.randomOrNull()
        }
    }

    constructor()

    /**
     * color, the colour lists and packableOnly keep their defaults.
     */
    constructor(
        numCards: Int,
        newProb: Int,
        newSpecialProb: Int,
        newSpecialRatings: List<RatingRange>,
        newStandardRatings: List<RatingRange>,
        oldSpecialProb: Int,
        oldSpecialRatings: List<RatingRange>,
        oldStandardRatings: List<RatingRange>
    ) {
        this.numCards = numCards
        this.newProb = newProb.toDouble()
        this.newSpecialProb = newSpecialProb.toDouble()
        this.newSpecialRatings = newSpecialRatings
        this.newStandardRatings = newStandardRatings
        this.oldSpecialProb = oldSpecialProb.toDouble()
        this.oldSpecialRatings = oldSpecialRatings
        this.oldStandardRatings = oldStandardRatings
    }

    /**
     * numCards is fixed at 5; the special probabilities and the new and old lists keep their zero
     * and empty defaults.
     */
    constructor(
        color: String, newProb: Int,
        newRatings: List<RatingRange>,
        oldRatings: List<RatingRange>,
        packableOnly: Boolean
    ) {
        this.color = color
        numCards = 5
        this.newProb = newProb.toDouble()
        colorNewRatings = newRatings
        colorOldRatings = oldRatings
        this.packableOnly = packableOnly
    }
}
