/*
 * Collects elements into a wrapped ArrayList, one at a time or by spreading arrays, collections,
 * iterables and iterators into it. Both adders cast elements to ArrayList, so the instance must
 * wrap one.
 */
package app.collect

import java.util.ArrayList
import java.util.Collections

class ListBuilder(val elements: Any?) {
    constructor(initialCapacity: Int) : this(ArrayList<Any?>(initialCapacity))

    fun add2(element: Any?) {
        (elements as ArrayList<Any?>).add(element)
    }

    fun addSpread(spreadArgs: Any?) {
        if (spreadArgs == null) {
            // do nothing
        } else if (spreadArgs is Array<*>) {
            if (spreadArgs.isNotEmpty()) {
                val elements = elements as ArrayList<Any?>
                // Grows the backing array once before the bulk copy. For example, size 3 plus 4
                // spread values reserves room for 7.
                elements.ensureCapacity(elements.size + spreadArgs.size)
                Collections.addAll(elements, *spreadArgs)
            } else {
                // do nothing
            }
        } else if (spreadArgs is Collection<*>) {
            (elements as ArrayList<Any?>).addAll(spreadArgs)
        } else if (spreadArgs is Iterable<*>) {
            // A plain Iterable has no known size, so its elements are appended one by one.
            for (element in spreadArgs) {
                (elements as ArrayList<Any?>).add(element)
            }
        } else if (spreadArgs is Iterator<*>) {
            while (spreadArgs.hasNext()) {
                val element = spreadArgs.next()
                (elements as ArrayList<Any?>).add(element)
            }
        } else {
            throw UnsupportedOperationException("Don't know how to spread " + spreadArgs::class.java)
        }
    }
}
