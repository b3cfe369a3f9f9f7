/*
 * Keeps up to a fixed number of reusable objects on a last-in, first-out stack, 256 by default;
 * acquire returns the most recently released one, or null when the pool is empty.
 */
package pool

class ObjectPool {

    private var size = 0
    private val items: Array<Any?>

    constructor(maxSize: Int) {
        require(maxSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxSize)
    }

    constructor() {
        items = arrayOfNulls(256)
    }

    fun acquire(): Any? {
        return if (size > 0) {
            val item = items[--size]
            items[size] = null
            item
        } else {
            null
        }
    }

    fun release(instance: Any) {
        // Scans the whole array by identity to reject a second release of the same instance; when
        // the pool is full, the instance is dropped without error.
        check(items.none { it === instance }) { "Already in the pool!" }
        if (size < items.size) {
            items[size++] = instance
        }
    }
}
