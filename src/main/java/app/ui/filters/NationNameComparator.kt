/*
 * Sorts nation ids by TeamNames name; compareValues puts a missing name first.
 */
package app.ui.filters

import app.sbc.TeamNames

class NationNameComparator<T>: Comparator<T> {
    override fun compare(lhs:T, rhs:T): Int = compareValues(TeamNames.names["nation_${lhs as Int}"], TeamNames.names["nation_${rhs as Int}"])
}
