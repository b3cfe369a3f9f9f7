/*
 * Yields the given view, then each of its descendants in depth-first pre-order, from within a
 * sequence builder.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.SequenceScope

suspend fun SequenceScope<View>.allViews(view: View) {
    yield(view)
    (view as? ViewGroup)?.let { yieldAll(TreeIterator(ChildViewIterator(it), ViewGroupChildrenMapper)) }
}
