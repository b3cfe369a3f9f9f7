/*
 * Orders Team items by rating, with the highest rating first.
 */
package app.match

import java.util.Comparator

class ScoreComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int =
        compareValues((right as Team).rating, (left as Team).rating)
}
