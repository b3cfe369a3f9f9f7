/*
 * Walks a ViewGroup's children by index; remove() detaches the child returned last and steps the
 * index back, so no child is skipped.
 */
package app.view

import android.view.View
import android.view.ViewGroup

class ChildViewIterator(private val group: ViewGroup) : MutableIterator<View> {
    private var index = 0
    override fun hasNext() = index < group.childCount
    override fun next() = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    override fun remove() {
        group.removeViewAt(--index)
    }
}
