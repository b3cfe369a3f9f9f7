/*
 * Singleton function that returns the given AppContext's itemValue wherever a Function1 is
 * expected.
 */
package app.filter

import app.items.AppContext

object ItemValueGetter : Function1<AppContext, Any?> {
    override fun invoke(item: AppContext): Any? = item.itemValue
}
