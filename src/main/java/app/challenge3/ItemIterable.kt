/*
 * Wraps a list as a Kotlin Grouping, iterating it in order and keying each element by its Int
 * value when mode is 0, otherwise casting it to String.
 */
package app.challenge3

internal class ItemIterable(private val items: ArrayList<*>, private val mode: Int) :
    Grouping<Any?, Any> {
    override fun sourceIterator(): Iterator<Any?> {
        return when (mode) {
            0 -> items.iterator()
            else -> items.iterator()
        }
    }

    override fun keyOf(element: Any?): Any {
        return when (mode) {
            0 -> (element as Number).toInt()
            else -> element as String
        }
    }
}
