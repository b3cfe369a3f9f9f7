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

    @Suppress("UNCHECKED_CAST")
    constructor(colorGroup: String, min: Int, odds: List<RatingBand?>) : this() {
        this.color = colorGroup
        this.ratingOdds = odds as List<RatingBand>
        this.numCards = min
        this.packableOnly = true
    }

    /** The catalog's (group, odds, count, 0) form; the last argument is a defaults mask, unused. */
    constructor(colorGroup: String, odds: List<RatingBand?>, min: Int, defaultsMask: Int) : this(colorGroup, min, odds)
}
