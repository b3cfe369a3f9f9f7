package app.draft3

import app.content.GaldeRex

/**
 * The sort keys of the draft cups menu. Kind 0 (the in-progress filter) puts the cups still being
 * played (neither won nor eliminated) before the finished ones.
 */
class CupSortSelector(val kind: Int) : (GaldeRex) -> Comparable<*>? {
    override fun invoke(cup: GaldeRex): Comparable<*>? = when (kind) {
        else -> if (cup.isChampion || cup.isEliminated) 1 else 0
    }
}

/** Orders items by the key the selector gives each one (nulls first). */
class SelectorComparator<T>(val selector: (T) -> Comparable<*>?) : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(selector(a), selector(b))
}
