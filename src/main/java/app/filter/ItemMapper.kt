/*
 * Passes a non-null item to FilterHelpers.mapItem; a null item throws NullPointerException.
 */
package app.filter

import app.items.Item

class ItemMapper : Function1<Item?, Any?> {
    override fun invoke(item: Item?): Any? = FilterHelpers.mapItem(item!!)
}
