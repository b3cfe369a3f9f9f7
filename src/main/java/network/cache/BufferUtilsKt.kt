/*
 * Passes a fresh g_2 to d inside use, then returns it.
 */
package network.cache

import L8.g_2
import core.flags.r_2

suspend fun r_2.readBuffer(): g_2 {
    val buffer = g_2()
    use { source ->
        source.d(buffer)
    }
    return buffer
}
