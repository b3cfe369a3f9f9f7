package app.util

/** List helpers the screens call by name. */
object ListUtils {
    /** Sorts the list in place with the comparator (stable, as MutableList.sortWith). */
    @JvmStatic
    fun <T> sort(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)
}
