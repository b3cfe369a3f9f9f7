/*
 * Random and list-selection helpers: selectWeighted turns weights into running totals via
 * prefixSums, then picks the first total at or above a random draw.
 */
package app.first

import java.util.ArrayList

open class RealmQueryUtils {

    companion object {

        @JvmStatic
        fun <T> selectWeighted(value: List<T>, weights: List<Int>?): T? {
            if (weights == null || weights.isEmpty()) return null

            val cumulative = prefixSums(weights)
            // Draws r uniformly in 1..total; with weights [2,3] the running totals are [2,5], so r
            // of 1 or 2 picks index 0 and 3 to 5 picks index 1.
            val r = kotlin.random.Random.nextInt(1, weights.sum() + 1)

            val index = cumulative.indexOfFirst { r <= it }
            val chosenIndex = if (index == -1) null else index

            return if (value.isNotEmpty() && chosenIndex != null) value[chosenIndex] else null
        }

        @JvmStatic
        fun prefixSums(weights: Collection<Int>): ArrayList<Int> {
            var sum = 0
            val out = ArrayList<Int>(weights.size)
            for (w in weights) {
                sum = sum + w
                out.add(sum)
            }
            return out
        }

        /**
         * Removes and returns only the first element the predicate accepts; with no match it
         * returns null and leaves the list unchanged.
         */
        @JvmStatic
        fun <T> removeFirstMatching(list: ArrayList<T>, value: (T) -> Boolean): T? = list.indexOfFirst(
            value
        ).takeIf { it != -1 }?.let(list::removeAt)

        @JvmStatic
        fun <T> pickOrNull(collection: Collection<T>): T? {
            // Empty input returns null before random() is reached.
            if (collection.isEmpty()) {
                return null
            }
            return collection.random()
        }

    }
}
