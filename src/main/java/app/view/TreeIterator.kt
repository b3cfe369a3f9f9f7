/*
 * Flattens a tree into one depth-first pre-order walk: each element returned goes to the expander,
 * and a non-empty child iterator becomes current while its parent waits on the pending stack.
 */
package app.view

class TreeIterator<T>(first: Iterator<T>, private val expander: (T) -> Iterator<T>?) : Iterator<T> {
    private val pending = mutableListOf<@UnsafeVariance Iterator<T>>()
    private var current = first
    /**
     * This check is correct only because next() never leaves an exhausted iterator current while a
     * waiting parent still has items.
     */
    override fun hasNext() = current.hasNext()
    override fun next(): T {
        val next = current.next()
        val expanded = expander(next)
        when {
            expanded != null && expanded.hasNext() -> {
                pending.add(current)
                current = expanded
            }
            else -> {
                // Climb back to the parent iterators once the current one is exhausted
                while (!current.hasNext() && pending.isNotEmpty()) {
                    current = pending.last()
                    pending.removeLast()
                }
            }
        }
        return next
    }
}
