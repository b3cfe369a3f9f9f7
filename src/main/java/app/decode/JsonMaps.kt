package app.decode

/** Gson's parsed JSON objects turned into plain HashMaps (the values are kept as Gson read them). */
object JsonMaps {
    @Suppress("UNCHECKED_CAST")
    fun toHashMap(map: Map<String, Any?>): HashMap<String, Any> = HashMap(map) as HashMap<String, Any>
}
