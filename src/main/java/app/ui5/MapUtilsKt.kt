package app.ui5

import com.google.gson.internal.h

/**
 * Entry order is lost, because the result is a plain HashMap.
 */
fun <K, V> h<K, V>.toHashMap(): HashMap<K, V> {
    val result = LinkedHashMap<K, V>(J6.G_2.H(this.d))
    for (entry in this.entries) {
        result[entry.key] = entry.value
    }
    return HashMap(result)
}
