/*
 * Holds one rating band for pickBand, whose share of the roll is totalWeight / (divisor *
 * probabilityInv); it can be built from a map, a "min,max,inv" string or plain values.
 */
package app.pack

import convert.doubleOr
import convert.intOr

/** A rating range with an inverse probability weight used to derive a draw chance. */
class RatingBand {
    var minRating = 0
    var maxRating = 100
    var probabilityInv = 1.0

    /**
     * Defaults passed here are 0 for all three, unlike the field defaults 100 and 1.0; toMap
     * writes the same keys.
     */
    constructor(encodedData: Map<String, Any?>) {
        minRating = intOr(0, encodedData["minRating"])
        maxRating = intOr(0, encodedData["maxRating"])
        probabilityInv = doubleOr(encodedData["probabilityInv"], 0.0)
    }

    constructor(minRating: Int, maxRating: Int, probabilityInv: Int?) {
        this.minRating = minRating
        this.maxRating = maxRating
        this.probabilityInv = probabilityInv!!.toDouble()
    }

    constructor(string: String) {
        val parts = string.split(",")
        // Any other part count keeps the field defaults.
        if (parts.size != 3) {
            return
        }
        minRating = intOr(0, parts[0])
        maxRating = intOr(100, parts[1])
        probabilityInv = doubleOr(parts[2], 1.0)
    }

    constructor() {
    }

    fun toMap(): Map<String, Any> =
        mapOf("minRating" to this.minRating, "maxRating" to this.maxRating, "probabilityInv" to this.probabilityInv)
}
