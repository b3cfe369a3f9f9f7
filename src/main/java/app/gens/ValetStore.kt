package app.gens

import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import com.google.gson.Gson

/** The loaded year's stored values read back in one piece, for the year switch to restore from. */
class ValetStore {
    /**
     * Every key stored for the loaded year, by its key name, parsed from JSON into plain values:
     * objects become HashMaps, arrays ArrayLists, numbers Doubles.
     */
    fun loadAll(): HashMap<String, Any?> {
        val values = HashMap<String, Any?>()
        for (key in StorageKey.values()) {
            val json = PreferenceStore.getString2(key, AppState.level) ?: continue
            values[key.name] = plain(Gson().fromJson(json, Any::class.java))
        }
        return values
    }

    private fun plain(value: Any?): Any? = when (value) {
        is Map<*, *> -> HashMap(value.mapValues { plain(it.value) })
        is List<*> -> ArrayList(value.map { plain(it) })
        else -> value
    }
}
