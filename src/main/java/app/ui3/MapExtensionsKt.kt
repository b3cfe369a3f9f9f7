/*
 * Copies a Gson LinkedTreeMap into a new java.util.HashMap, going through an intermediate
 * LinkedHashMap.
 */
package app.ui3

import com.google.gson.internal.LinkedTreeMap
import java.util.HashMap

public fun <K, V> LinkedTreeMap<K, V>.toHashMap(): HashMap<K, V> =
  entries
    .associateTo(mutableMapOf()) { (key, value) -> key to value }
    .let { HashMap(it) }
