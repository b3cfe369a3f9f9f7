package app.mapview

abstract class AbstractEntrySet<E, K, V> : AbstractMutableSet<E>() where E : Map.Entry<K, V> {
    // Membership is answered by the backing map, which compares key and value.
    final override operator fun contains(element: @UnsafeVariance E): Boolean {
        // Elements of another type can reach here through erased generics, so they are reported
        // absent instead of being cast.
        if (element !is Map.Entry<*, *>) {
            return false
        }
        return (this as MapEntrySet<K, V>).backing.containsEntry(element)
    }

    // Removes the entry only when its key is present and mapped to an equal value.
    final override fun remove(element: @UnsafeVariance E): Boolean {
        if (element !is Map.Entry<*, *>) {
            return false
        }
        val entrySet = this as MapEntrySet<K, V>
        val map = entrySet.backing
        // This runs before the lookup, so it applies even when no entry would be removed.
        map.checkMutable()
        val i = map.indexOfKey(element.key)
        if (i >= 0) {
            val values = map.valuesArray!!
            if (values[i] == element.value) {
                map.removeEntryAt(i)
                return true
            }
        }
        return false
    }
}
