package app.filter

import app.draft.AppServices

/**
 * Exposes an item's itemValue as a plain function value.
 */
object ItemValueGetter : Function1<AppServices, Any?> {
    override fun invoke(item: AppServices): Any? = item.itemValue
}
