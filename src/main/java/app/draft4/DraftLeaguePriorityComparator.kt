/*
 * Orders draft leagues by selectedIndex, highest first, so the listener's deduplication keeps the
 * largest one; nulls throw.
 */
package app.draft4

import java.util.Comparator

internal class DraftLeaguePriorityComparator : Comparator<DraftLeague?> {

    override fun compare(
        leftBr: DraftLeague?,
        rightBr: DraftLeague?
    ): Int {

        return compareValues(
            rightBr!!.selectedIndex,
            leftBr!!.selectedIndex
        )
    }
}
