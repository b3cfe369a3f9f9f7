/*
 * Holds one inclusive rating band with a prob that gates it, built from a map, explicit values or
 * text, and written back with toMap.
 */
package app.pack

import app.util.ValueConverter

class RatingRange {
    var minRating: Int = 64
    var maxRating: Int = 99
    var prob: Double = 100.0

    constructor()

    /**
     * Passes 0 as the fallback for each missing key, not the class defaults.
     */
    constructor(encodedData: Map<String, Any?>) {
        maxRating = ValueConverter.toInt(0, encodedData["maxRating"])
        minRating = ValueConverter.toInt(0, encodedData["minRating"])
        prob = ValueConverter.toDouble(encodedData["prob"], 0.0)
    }

    constructor(max: Int, min: Int, prob: Int) {
        this.maxRating = max
        this.minRating = min
        this.prob = prob.toDouble()
    }

    /**
     * Expects "max,min,prob", so "99,85,50" gives 85 to 99 at 50. Any other number of parts keeps
     * the defaults of 64 to 99 at 100.
     */
    constructor(string: String) {
        string.split(",").also {
            if (it.size == 3) {
                maxRating = ValueConverter.toInt(99, it[0])
                minRating = ValueConverter.toInt(64, it[1])
                this.prob = ValueConverter.toDouble(it[2], 100.0)
            }
        }
    }

    fun toMap(): Map<String, Any> {
        return mapOf(
            "maxRating" to maxRating,
            "minRating" to minRating,
            "prob" to prob
        )
    }
}
