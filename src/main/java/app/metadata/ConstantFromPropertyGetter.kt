/*
 * Returns the entry at key p2 in container p1's c map; arguments of any other type throw
 * ClassCastException.
 */
package app.metadata

import D7.i
import D7.w

object ConstantFromPropertyGetter : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val container = p1 as i<*, *>
        val signature = p2 as w
        return container.c[signature]
    }
}
