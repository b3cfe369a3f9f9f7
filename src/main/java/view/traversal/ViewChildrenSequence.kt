package view.traversal

import android.view.View
import android.view.ViewGroup

/**
 * Provides a means to read the children of a ViewGroup and provide them as a sequence.
 */
public class ViewChildrenSequence(val parent: ViewGroup) : Sequence<View> {

    /**
     * Each call starts a new iterator at child zero, so the sequence can be walked repeatedly.
     */
    override fun iterator(): Iterator<View> = ViewChildIterator(parent)
}
