package app.stats

/** The team stat the fatal modes show for a group of players: the mean of their values. */
object StatMath {
    /** The mean of [values]; NaN when there are none. */
    @JvmStatic
    fun aggregate(values: Iterable<Int>): Double = values.average()
}
