package app.draft3

import app.content.GaldeRex

internal class TiebreakComparator<T : Any>(private val primary: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = this.primary.compare(a, b)
        if (primary != 0) return primary
        // Ties put champions first. Both items are cast to GaldeRex, whatever T is.
        return compareValues(!(a as GaldeRex).isChampion, !(b as GaldeRex).isChampion)
    }
}
