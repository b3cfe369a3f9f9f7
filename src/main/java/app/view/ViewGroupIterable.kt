/*
 * Presents a ViewGroup's direct children, but not deeper descendants, as a Sequence.
 */
package app.view

import android.view.View
import android.view.ViewGroup

class ViewGroupIterable(private val group: ViewGroup) : Sequence<View> {
    override fun iterator(): Iterator<View> = ChildViewIterator(group)
}
