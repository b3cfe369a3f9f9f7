package pack

/**
 * Same pattern as ColorOdds: the no-arg form is filled through apply, and the full constructor
 * forces packableOnly to true.
 */
class GuaranteedSlot() {

    var color: String = ""
    var ratingOdds: List<RatingBand> = emptyList()
    var numCards: Int = 0
    var packableOnly: Boolean = true

    constructor(color: String, numCards: Int, ratingOdds: List<RatingBand>) : this() {
        this.color = color
        this.ratingOdds = ratingOdds
        this.numCards = numCards
        this.packableOnly = true
    }
}
