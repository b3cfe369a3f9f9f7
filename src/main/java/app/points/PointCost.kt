package app.points

import app.market.ObfuscatedInt

/** One entry of a points table: the rating and the points it costs, kept obfuscated. */
object PointCost {
    fun of(points: Int, rating: Int): Pair<Int, ObfuscatedInt> = rating to ObfuscatedInt(points)
}
