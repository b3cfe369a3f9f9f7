package view.traversal

/**
 * Walks a tree depth-first: after each element it descends into the iterator
 * that [expand] returns for it, and climbs back up once a level is exhausted.
 */
internal class RecursiveIterator<T>(
    traversable: ViewChildIterator,
    expand: (T) -> Iterator<T>?
) : Iterator<T> {
    @Suppress("UNCHECKED_CAST")
    var iterator: Iterator<T> = traversable as Iterator<T>
    val expanders = mutableListOf<Iterator<T>>()
    val expand = expand

    /**
     * Reports false only once the current level and every saved ancestor level are exhausted.
     */
    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): T {
        val next = iterator.next()
        val expanded = expand(next)
        when {
            // Descend only into children that exist, so an empty group never becomes the current
            // level.
            expanded?.hasNext() == true -> {
                expanders.add(iterator)
                iterator = expanded
            }
            else -> {
                // Climb until a level still has elements, otherwise hasNext would end the walk
                // while ancestors have siblings left.
                while (!iterator.hasNext() && expanders.isNotEmpty()) {
                    iterator = expanders.last()
                    expanders.removeLast()
                }
            }
        }
        return next
    }
}
