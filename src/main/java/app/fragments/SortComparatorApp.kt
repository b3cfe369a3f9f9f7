package app.fragments

import app.sbc.TeamNames

/**
 * The app's branch of the merged comparator (the others stay in SortComparatorInternals): mode 0
 * sorts nation ids by name ascending, with nulls first for missing names.
 */
class SortComparator(private val mode: Int) : Comparator<Any?> {
    override fun compare(x: Any?, y: Any?): Int {
        when (mode) {
            0 -> return run {
                val names = TeamNames.names
                val ta = names["nation_" + (x as Number).toInt()]
                val tb = names["nation_" + (y as Number).toInt()]
                compareValues(ta, tb)
            }
        }
        // Only mode 0 is built by the app's screens.
        return 0
    }
}
