package app.ui3

import android.content.SharedPreferences
import app.draft.MarketLambda
import app.model.StorageKey
import app.state.AppState
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.Serializable

// Keys and values are stored ciphered and Base64-encoded; keys that StorageKey does not
// report as persisted are stored under the current year's prefix (AppState.level), as
// PreferenceStore stores them.
object PrefsStore {

    /**
     * Created on first access. getPrefs casts the result to SharedPreferences, so the action must
     * yield one.
     */
    @JvmField
    val prefs: Lazy<Any?> = lazy(MarketLambda(6))

    fun hasKey(key: StorageKey): Boolean {
        // Persisted keys are stored under their bare name and all others under the year plus the
        // name, so one name can map to two separate entries.
        val prefix = if (StorageKey.isPersisted(key)) "" else AppState.level.toString()
        return getPrefs().contains(StringUtils.base64Encode(prefix + key.name))
    }

    /**
     * Always adds the year's prefix, so a key stored without that prefix cannot be found through
     * this method.
     */
    fun hasRawKey(key: String): Boolean {
        val prefix = AppState.level.toString()
        return getPrefs().contains(StringUtils.base64Encode(prefix + key))
    }

    @JvmStatic
    fun getBoolean(key: StorageKey): Boolean {
        val prefix = if (StorageKey.isPersisted(key)) "" else AppState.level.toString()
        return try {
            // A missing entry and a stored value that is not valid JSON both give false.
            val raw = getPrefs().getString(StringUtils.base64Encode(prefix + key.name), null)
                ?: return false
            val json = StringUtils.base64Decode(raw)
            Gson().fromJson<Boolean>(json, object : TypeToken<Boolean>() {}.type)!!
        } catch (e: JsonSyntaxException) {
            false
        } as Boolean
    }

    /** Reads a flag stored under a raw key (as putSerializable(true, key) writes it); missing gives false. */
    fun getFlag(key: String): Boolean {
        val raw = getPrefs().getString(StringUtils.base64Encode(AppState.level.toString() + key), null) ?: return false
        return try {
            Gson().fromJson<Boolean>(StringUtils.base64Decode(raw), object : TypeToken<Boolean>() {}.type) == true
        } catch (e: JsonSyntaxException) {
            false
        }
    }

    fun getInt(default: Int, key: StorageKey): Int {
        val prefix = if (StorageKey.isPersisted(key)) "" else AppState.level.toString()
        return try {
            val raw = getPrefs().getString(StringUtils.base64Encode(prefix + key.name), null)
                ?: return 0
            val json = StringUtils.base64Decode(raw)
            Gson().fromJson<Number>(json, object : TypeToken<Number>() {}.type)!!.toInt()
        } catch (e: JsonSyntaxException) {
            0
        } as Int
    }

    /** The stored number, as the callers that pass only the key read it. */
    fun getInt(key: StorageKey): Int = getInt(6, key)

    /**
     * Returns the deciphered stored text without parsing it, which is the JSON written by put.
     * Returns null when the entry is missing.
     */
    fun getString2(key: StorageKey): String? {
        val prefix = if (StorageKey.isPersisted(key)) "" else AppState.level.toString()
        val raw = getPrefs().getString(
            StringUtils.base64Encode(
                StringBuilder(prefix).append(key.name).toString()
            ), null
        )
        return if (raw != null) StringUtils.base64Decode(raw) else null
    }

    fun getPrefs(): SharedPreferences = prefs.value as SharedPreferences

    /** getString2 and getPrefs under the names the objectives helper calls them by. */
    fun getString(key: StorageKey): String? = getString2(key)
    fun sharedPreferences(): SharedPreferences = getPrefs()

    /**
     * Unlike getString2, this parses the JSON, so a value stored as "abc" comes back without its
     * quotes. Malformed JSON gives null.
     */
    @JvmStatic
    fun getJsonString(key: StorageKey): String? {
        val prefix = if (StorageKey.isPersisted(key)) "" else AppState.level.toString()
        return try {
            val raw = getPrefs().getString(StringUtils.base64Encode(prefix + key.name), null)
            if (raw != null) {
                val json = StringUtils.base64Decode(raw)
                Gson().fromJson<String>(json, object : TypeToken<String>() {}.type)!!
            } else null
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    fun putIfAbsent(value: Any?, key: StorageKey) {
        val prefix = if (StorageKey.isPersisted(key)) "" else AppState.level.toString()
        if (getPrefs().contains(
                StringUtils.base64Encode(
                    StringBuilder(prefix).append(key.name).toString()
                )
            )
        ) return
        put(value, key)
    }

    fun remove2(key: StorageKey) {
        val prefix = if (StorageKey.isPersisted(key)) "" else AppState.level.toString()
        getPrefs().edit()
            .remove(
                StringUtils.base64Encode(
                    StringBuilder(prefix).append(key.name).toString()
                )
            )
            .apply()
    }

    fun removeRaw(key: String) {
        val prefix = AppState.level.toString()
        getPrefs().edit().remove(StringUtils.base64Encode(prefix + key)).apply()
    }

    /**
     * The value is turned into JSON, then ciphered and encoded. A null value removes the entry,
     * because SharedPreferences treats a null string as removal. apply updates the in-memory map
     * at once, so later reads see the new value.
     */
    @JvmStatic
    fun put(value: Any?, key: StorageKey) {
        val prefix = if (StorageKey.isPersisted(key)) "" else AppState.level.toString()
        getPrefs().edit()
            .putString(
                StringUtils.base64Encode(
                    StringBuilder(prefix).append(key.name).toString()
                ),
                if (value != null) StringUtils.base64Encode(Gson().toJson(value, object : TypeToken<Any>() {}.type)) else null
            )
            .apply()
    }

    /**
     * Unlike put, a null value is stored as the JSON text null, so the key stays present.
     */
    fun putSerializable(value: Serializable?, key: String) {
        val prefix = AppState.level.toString()
        getPrefs().edit()
            .putString(
                StringUtils.base64Encode(prefix + key),
                StringUtils.base64Encode(Gson().toJson(value, object : TypeToken<Serializable>() {}.type))
            )
            .apply()
    }

    fun putValue(value: Any?, key: StorageKey) = put(value, key)

    /**
     * Stores getInt's current value plus amount. A missing entry counts as 0, so increment(5) on a
     * new key stores 5.
     */
    fun increment(amount: Int, key: StorageKey) = put(getInt(2, key) + amount, key)
}
