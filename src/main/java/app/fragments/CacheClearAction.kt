/*
 * Clears the owner's cache handle, and does nothing when the owner returns none.
 */
package app.fragments

import app.instance.DebugOwner

class CacheClearAction(private val owner: DebugOwner) {
    fun clearCache() {
        owner.getCacheHandle()?.clear()
    }
}
