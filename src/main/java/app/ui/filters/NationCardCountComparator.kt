/*
 * Orders nation ids by descending zenneTec nationCounts value, counting a missing entry as zero.
 */
package app.ui.filters

import app.draft.AppServices

class NationCardCountComparator<T>: Comparator<T> {
    override fun compare(lhs:T, rhs:T): Int {
        return compareValues(AppServices.zenneTecFragment.nationCounts[rhs as Int] ?: 0, AppServices.zenneTecFragment.nationCounts[lhs as Int] ?: 0)
    }
}
