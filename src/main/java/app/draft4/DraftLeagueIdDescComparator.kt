/*
 * Orders draft leagues by groupIndex, highest first, by swapping the arguments; a null league
 * throws.
 */
package app.draft4

import java.util.Comparator

internal class DraftLeagueIdDescComparator : Comparator<DraftLeague?> {

    override fun compare(
        leftBr: DraftLeague?,
        rightBr: DraftLeague?
    ): Int {

        return compareValues(
            rightBr!!.groupIndex,
            leftBr!!.groupIndex
        )
    }
}
