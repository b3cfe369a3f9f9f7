package unnamed

object MapUtils {
    /**
     * The map stored under key; a new empty HashMap is stored there first when the key is absent.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <K, V> getOrCreate(key: K, maps: HashMap<K, V>): V = maps.getOrPut(key) { HashMap<Any?, Any?>() as V }
}
