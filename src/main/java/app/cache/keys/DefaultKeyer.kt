/*
 * Uses the data's own key unchanged as the cache key, including null.
 */
package app.cache.keys

import app.instance.Credentials
import app.request.ImageOptions

class DefaultKeyer: Keyer<Credentials> {
    override fun key(data: Credentials, options: ImageOptions): String? {
        return data.key
    }
}
