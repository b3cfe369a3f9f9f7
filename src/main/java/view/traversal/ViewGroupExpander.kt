/*
 * Returns a child iterator for a ViewGroup and null for any other view.
 */
package view.traversal

import android.view.View
import android.view.ViewGroup

/**
 * Expander for [ViewGroup]s.
 */
internal object ViewGroupExpander : (View) -> Iterator<View>? {

    override fun invoke(view: View): Iterator<View>? = (view as? ViewGroup)?.let { ViewChildIterator(it) }
}
