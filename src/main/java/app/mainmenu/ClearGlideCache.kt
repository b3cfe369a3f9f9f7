/*
 * Calls clear() on the result of the loader's c(), and skips the call when that result is null.
 */
package app.mainmenu

import app.config.ImageLoader

fun clearGlideCache(glide: ImageLoader) {
    glide.c()?.clear()
}
