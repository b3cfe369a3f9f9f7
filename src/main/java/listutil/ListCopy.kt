/*
 * Returns a new ArrayList of the elements, changeable without touching the source.
 */
package listutil

fun <T> mutableCopy(list: List<T>): ArrayList<T> = ArrayList(list)
