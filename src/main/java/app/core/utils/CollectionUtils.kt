package app.core.utils

object CollectionUtils {
    /**
     * The initial capacity for a list built from items: a collection's size, or the default for any
     * other iterable, whose size is not known up front.
     */
    @JvmStatic
    fun capacityFor(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default

    @JvmStatic fun sizeOrDefault(items: Iterable<*>, default: Int): Int = capacityFor(items, default)
}
