/*
 * Gives map entry sets membership and removal that act on the owning map. Both casts assume the
 * subclass is a MapEntries.
 */
package app.collections

import app.base.BaseSet

internal abstract class MapEntrySetBase<E : Map.Entry<K, V>, K, V> : BaseSet<E>(0) {

    // Every subclass is a MapEntries, whose map holds the entries.
    override operator fun contains(element: E): Boolean {
        return (this as MapEntries<K, V>).map.containsEntry(element)
    }

    override fun remove(element: E): Boolean {
        val map = (this as MapEntries<K, V>).map
        map.checkIsMutable()
        val index = map.indexOf(element.key)
        // An entry is removed only when its key is present and the stored value equals the entry's
        // value.
        if (index < 0 || map.valuesArray!![index] != element.value) return false
        map.removeKeyAt(index)
        return true
    }
}
