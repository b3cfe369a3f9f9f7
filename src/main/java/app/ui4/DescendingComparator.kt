/*
 * Orders Triple items by their third component read as a nullable Int, largest first, with nulls
 * after any number, by swapping the arguments to compareValues.
 */
package app.ui4

class DescendingComparator<T> : java.util.Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues(
            (second as Triple<*, *, *>).third as Int?,
            (first as Triple<*, *, *>).third as Int?,
        )
    }
}
