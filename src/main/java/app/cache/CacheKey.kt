/*
 * Makes equality, hashing and text of every subclass depend only on cacheKey, so keys of different
 * subclasses with equal cacheKey strings are equal.
 */
package app.cache

abstract class CacheKey {
    abstract val value: Any

    abstract val cacheKey: String

    final override fun equals(other: Any?): Boolean {
        return this === other || (other is CacheKey && cacheKey == other.cacheKey)
    }

    final override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    final override fun toString(): String {
        return "${CacheKey::class.simpleName}(cacheKey=$cacheKey)"
    }
}
