package pool

import pack.ColorOdds
import pack.RatingBand

/**
 * The weighted part of a pack: colour groups each with a chance, and the rating bands of cards
 * that hit no colour group.
 */
class CardPool() {
    var colorOdds: List<ColorOdds> = emptyList()
    var ratingOddsGold: List<RatingBand> = emptyList()

    @Suppress("UNCHECKED_CAST")
    constructor(colorOdds: List<ColorOdds?>, ratings: List<RatingBand?>) : this() {
        this.colorOdds = colorOdds as List<ColorOdds>
        this.ratingOddsGold = ratings as List<RatingBand>
    }
}
