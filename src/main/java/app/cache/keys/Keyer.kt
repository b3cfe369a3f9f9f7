/*
 * Maps a data value and request options to a cache key, or null.
 */
package app.cache.keys

import app.request.ImageOptions

interface Keyer<T: Any> {
    fun key(data: T, options: ImageOptions): String?
}
