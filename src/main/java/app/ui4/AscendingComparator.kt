/*
 * Orders Triple items by their third component read as a nullable Int, smallest first, with nulls
 * before any number.
 */
package app.ui4

class AscendingComparator<T> : java.util.Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues(
            (first as Triple<*, *, *>).third as Int?,
            (second as Triple<*, *, *>).third as Int?,
        )
    }
}
