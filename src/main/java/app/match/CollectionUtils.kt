package app.match

/**
 * One side's rating figures in a [TeamLineup]: the rating balance the minute's chances are
 * weighed against, and whether this side's figures are the ones in force.
 */
class CollectionUtils(var balance: Float = 0f, var active: Boolean = false) {
    fun isActive(): Boolean = active
}
