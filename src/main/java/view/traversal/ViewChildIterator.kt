package view.traversal

import android.view.View
import android.view.ViewGroup

/**
 * [Iterator] to allow for iteration over a [ViewGroup]'s children.
 */
internal class ViewChildIterator(val group: ViewGroup) : MutableIterator<View> {
    var i = 0

    override fun hasNext(): Boolean = i < group.childCount

    /**
     * Every call advances i, even when the lookup returns null and this throws.
     */
    override fun next(): View = group.getChildAt(i++) ?: throw IndexOutOfBoundsException()

    override fun remove() {
        // Decrement first, so the removed child is the one last returned and the following child
        // moves into slot i.
        group.removeViewAt(--i)
    }
}
