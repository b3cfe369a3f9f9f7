/*
 * Wraps an integer list as a grouping in which every element is its own key.
 */
package app.sbc

class IntegerListIterable(val list: ArrayList<Int>) : Grouping<Int, Int> {

    override fun sourceIterator(): Iterator<Int> {
        return list.iterator()
    }

    override fun keyOf(element: Int): Int {
        return element
    }

}
