/*
 * Holds one color group's probability, rating bands and packable flag for a pool; the secondary
 * constructor accepts any Number chance and sets packableOnly true.
 */
package pack

class ColorOdds() {

    var color: String = ""
    var probability: Double = 1.0
    var ratingOdds: List<RatingBand> = emptyList()
    var packableOnly: Boolean = true

    @Suppress("UNCHECKED_CAST")
    constructor(colorGroup: String, chance: Number, ratings: List<RatingBand?>) : this() {
        this.color = colorGroup
        this.probability = chance.toDouble()
        this.ratingOdds = ratings as List<RatingBand>
        this.packableOnly = true
    }
}
