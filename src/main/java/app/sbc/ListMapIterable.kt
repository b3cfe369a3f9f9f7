package app.sbc

import I8.i_2
import I8.y_2

// Holds either a key/element map used by put() or the list of ids counted by the grouping.
class ListMapIterable : Grouping<Int, Int> {
    /**
     * put() only works after the no-argument constructor, and sourceIterator() only after the list
     * one. The other cast throws ClassCastException.
     */
    val storage: Any

    constructor() {
        val m: Map<String, y_2> = LinkedHashMap()
        this.storage = m
    }

    constructor(list: ArrayList<Int>) {
        this.storage = list
    }

    @Suppress("UNCHECKED_CAST")
    fun put(key: String, element: y_2): i_2? {
        return (storage as LinkedHashMap<String, y_2>).put(key, element) as i_2?
    }

    @Suppress("UNCHECKED_CAST")
    override fun sourceIterator(): Iterator<Int> {
        return (storage as ArrayList<Int>).iterator()
    }

    override fun keyOf(element: Int): Int {
        return element
    }
}
