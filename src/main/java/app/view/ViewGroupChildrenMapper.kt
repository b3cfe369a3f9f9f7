/*
 * Gives TreeIterator a ViewGroup's child iterator, or null, so leaf views are not expanded.
 */
package app.view

import android.view.View
import android.view.ViewGroup

object ViewGroupChildrenMapper : (View) -> Iterator<View>? {
    override fun invoke(view: View): Iterator<View>? =
        if (view is ViewGroup) ChildViewIterator(view) else null
}
