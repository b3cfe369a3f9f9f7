/*
 * Orders by the wrapped IdTieBreakComparator and, on ties, by state descending; tied elements must
 * be StateHolder, or the casts throw ClassCastException.
 */
package app.market

class TieBreakComparator<T>(
    val base: IdTieBreakComparator<T>
) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val primaryResult = base.compare(a, b)

        return if (primaryResult != 0) {
            primaryResult
        } else {
            // Fallback to reverse order using "state"
            compareValues(
                (b as StateHolder).state,
                (a as StateHolder).state
            )
        }
    }
}
