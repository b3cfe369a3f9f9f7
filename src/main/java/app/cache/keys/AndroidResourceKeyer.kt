/*
 * Builds a cache key for android.resource data by appending the masked night-mode value of uiMode,
 * so light and dark variants get separate keys; other labels yield null.
 */
package app.cache.keys

import app.instance.Credentials
import app.request.ImageOptions

class AndroidResourceKeyer: Keyer<Credentials> {
    override fun key(data: Credentials, options: ImageOptions): String? {
        return if (data.label == "android.resource") {
            val keyProvider = data.toString()
            val configuration = options.context.resources.configuration

            // Night-mode bits of the UI mode
            val nightMode = configuration.uiMode and 0x30
            "$keyProvider:$nightMode"
        } else {
            null
        }
    }
}
