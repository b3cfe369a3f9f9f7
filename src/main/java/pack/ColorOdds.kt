package pack

/**
 * The no-arg constructor gives defaults for filling fields through apply. The other constructor
 * always sets packableOnly to true.
 */
class ColorOdds() {

    var color: String = ""
    var probability: Double = 1.0
    var ratingOdds: List<RatingBand> = emptyList()
    var packableOnly: Boolean = true

    constructor(color: String, probability: Number, ratingOdds: List<RatingBand>) : this() {
        this.color = color
        this.probability = probability.toDouble()
        this.ratingOdds = ratingOdds
        this.packableOnly = true
    }
}
