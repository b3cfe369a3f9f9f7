/*
 * Sorts descriptors ascending by their SearchKeys sort key; every mode takes this one branch, and
 * an element that is not a TypedDescriptor throws.
 */
package app.sbc

import app.classes.TypedDescriptor
import app.search.SearchKeys

class SbcOrderComparatorInternals(val mode: Int) : Comparator<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any, b: Any): Int = when (mode) {
        else -> SearchKeys.keyOf(a as TypedDescriptor).sortKey().compareTo(SearchKeys.keyOf(b as TypedDescriptor).sortKey())
    }
}
