/*
 * Holds one shared lazy value, built by LazyAppFactory on first access.
 */
package app.lazy

import app.draft.LazyAppFactory

object CacheHolder {
    @JvmField
    val cache = lazy(LazyAppFactory(0x10))
}
