package app.maps

/** A copy of the filtered map in the HashMap form the helpers store. */
fun <K, V> Map<K, V>.freeze(): HashMap<K, V> = HashMap(this)
