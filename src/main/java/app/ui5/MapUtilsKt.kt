package app.ui5

import com.google.gson.internal.LinkedTreeMap

/**
 * Entry order is lost, because the result is a plain HashMap.
 */
fun <K, V> LinkedTreeMap<K, V>.toHashMap(): HashMap<K, V> {
    val result = LinkedHashMap<K, V>(this.size)
    for (entry in this.entries) {
        result[entry.key] = entry.value
    }
    return HashMap(result)
}

@JvmName("toHashMapOf")
fun <K, V> toHashMap(map: LinkedTreeMap<K, V>): HashMap<K, V> = map.toHashMap()

/** A copy of any map as a HashMap, keeping its keys and values. */
fun <K, V> Map<out K, V>.toHashMap(): HashMap<K, V> = HashMap(this)
