package app.util

/**
 * A new ArrayList holding the given items, in order; changes to it leave the source alone.
 */
object ArrayListFactory {
    @JvmStatic fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)

    @JvmStatic fun <T> from(items: Collection<T>): ArrayList<T> = ArrayList(items)

    @JvmStatic fun <T> copy(items: Collection<T>): ArrayList<T> = ArrayList(items)

    @JvmStatic fun <T> copyOf(items: Collection<T>): ArrayList<T> = ArrayList(items)

    @JvmStatic fun <T> of(items: Collection<T>): ArrayList<T> = ArrayList(items)
}

fun <T> Iterable<T>.toArrayList(): ArrayList<T> = toCollection(ArrayList())
