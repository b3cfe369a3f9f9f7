/*
 * Holds a rating range and the inverse weight used by pickWeighted. It can be built empty (0–100,
 * weight 1.0), from values, from a "min,max,weight" string, or from a map. toMap writes the same
 * keys that the map constructor reads.
 */
package pack

import app.util.ValueConverter

class RatingBand {
    var minRating = 0
    var maxRating = 100
    var inverseProbability = 1.0

    constructor()

    constructor(minRating: Int, maxRating: Int, chance: Int?) {
        this.minRating = minRating
        this.maxRating = maxRating
        // A null chance throws NullPointerException.
        this.inverseProbability = chance!!.toDouble()
    }

    fun toMap(): Map<String, Any> {
        return mapOf(Pair("minRating", minRating), Pair("maxRating", maxRating), Pair("probabilityInv", inverseProbability))
    }

    constructor(string: String) {
        val encoded = string.split(",")
        // Any string without exactly three parts keeps the defaults.
        if (encoded.size != 3) return
        minRating = ValueConverter.parseInt(0, encoded[0])
        maxRating = ValueConverter.parseInt(100, encoded[1])
        inverseProbability = ValueConverter.parseDouble(encoded[2], 1.0)
    }

    constructor(encodedData: Map<String, Any?>) {
        minRating = ValueConverter.parseInt(0, encodedData["minRating"])
        // Unlike the string form, missing map keys give maxRating 0 and inverseProbability 0.0.
        maxRating = ValueConverter.parseInt(0, encodedData["maxRating"])
        inverseProbability = ValueConverter.parseDouble(encodedData["probabilityInv"], 0.0)
    }
}
