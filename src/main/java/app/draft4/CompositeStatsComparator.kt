/*
 * Orders player stats by the given base comparator and breaks ties by assists, more assists first;
 * a null argument throws.
 */
package app.draft4

import app.draft3.SortComparator
import java.util.Comparator

internal class CompositeStatsComparator(private val baseComparator: SortComparator) : Comparator<PlayerStats?> {

    override fun compare(
        leftBr: PlayerStats?,
        rightBr: PlayerStats?
    ): Int {
        val primary =
            baseComparator.compare(
                leftBr!!,
                rightBr!!
            )
        return if (primary != 0) {
            primary
        } else compareValues(rightBr.assists, leftBr.assists)
    }
}
