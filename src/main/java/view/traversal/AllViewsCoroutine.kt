package view.traversal

import android.view.View
import android.view.ViewGroup

/**
 * Sequence builder block that yields [view] and then every view below it.
 */
internal fun allViews(view: View): suspend SequenceScope<View>.() -> Unit = {
    yield(view)

    (view as? ViewGroup)?.let {
        // The root was yielded above; this iterator only covers descendants.
        yieldAll(RecursiveIterator(ViewChildIterator(it), ViewGroupExpander))
    }
}
