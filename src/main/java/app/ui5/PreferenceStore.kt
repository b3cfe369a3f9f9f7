package app.ui5

import android.content.SharedPreferences
import app.draft.MarketLambda
import app.state.AppState
import app.state.StorageKey
import app.typeref.TypeToken
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.Serializable

/**
 * Non-synced StorageKeys get a profile id prefix, so each profile keeps its own value. Synced keys
 * have no prefix and are shared. Both keys and values pass through ViewExt.encode.
 */
object PreferenceStore {
    @JvmField
    val prefsLazy: Lazy<SharedPreferences> = lazy { MarketLambda(6).invoke() as SharedPreferences }

    fun has(key: StorageKey, integer: Int?): Boolean {
        // A non-synced key with a null integer throws NullPointerException.
        val hex = (if (!StorageKey.Companion.isSynced(key)) integer!!.toString() else "") + key.name
        return prefs().contains(ViewExt.encode(hex))
    }

    fun contains(key: StorageKey): Boolean = has(key, AppState.level)

    fun containsRaw(key: String): Boolean {
        return prefs().contains(ViewExt.encode(AppState.level.toString() + key))
    }

    /** A flag stored under a raw key (an LTM player id), as the backup reads and restores it. */
    fun has(key: String): Boolean = containsRaw(key)
    fun putFlag(key: String, value: Boolean) = putSerializable(key, value)

    @JvmStatic
    fun putDefault(value: Any?, key: StorageKey) = put(value, key, AppState.level)

    fun put(value: Any?, key: StorageKey, integer: Int?) {
        val hex = (if (!StorageKey.Companion.isSynced(key)) integer!!.toString() else "") + key.name
        val editor: SharedPreferences.Editor = prefs().edit()
        val hexKey = ViewExt.encode(hex)
        val encoded = if (value != null) {
            val gson: Gson = AppState.gson
            ViewExt.encode(gson.toJson(value, object : TypeToken<Any>() {}.type))
        } else null
        // A null value here removes the key, as SharedPreferences treats putString with null.
        editor.putString(hexKey, encoded)
        // apply() updates memory at once and writes to disk asynchronously.
        editor.apply()
    }

    fun increment(delta: Int, key: StorageKey) {
        val current = getInt(key, AppState.level, 2)
        put(current + delta, key, AppState.level)
    }

    @JvmStatic
    fun getInt(key: StorageKey, profileIndex: Int?, flags: Int): Int {
        // Bit 4 of flags selects the current profile over profileIndex. A null index here drops the prefix
        // instead of throwing.
        val index = if (flags and 4 != 0) AppState.level else profileIndex
        val hex = (if (index != null && !StorageKey.Companion.isSynced(key)) index.toString() else "") + key.name
        return try {
            // A missing key or malformed JSON reads as 0.
            val raw = prefs().getString(ViewExt.encode(hex), null) ?: return 0
            val gson: Gson = AppState.gson
            gson.fromJson<Number>(ViewExt.decode(raw), object : TypeToken<Int>() {}.type).toInt()
        } catch (_: JsonSyntaxException) {
            0
        }
    }

    /** The current profile's value, as the callers that pass only the key read it. */
    fun getInt(key: StorageKey): Int = getInt(key, null, 6)

    @JvmStatic
    fun getBoolean(flags: Int, key: StorageKey): Boolean {
        // Without bit 4, the fixed prefix 27 is used rather than a caller-given profile.
        val appIdx = if (flags and 4 != 0) AppState.level else 27
        val hex = (if (!StorageKey.Companion.isSynced(key)) appIdx.toString() else "") + key.name
        return try {
            val raw = prefs().getString(ViewExt.encode(hex), null) ?: return false
            val gson: Gson = AppState.gson
            gson.fromJson<Boolean>(ViewExt.decode(raw), object : TypeToken<Boolean>() {}.type)
        } catch (_: JsonSyntaxException) {
            false
        }
    }

    /** The current profile's flag, as the callers that pass only the key read it. */
    fun getBoolean(key: StorageKey): Boolean = getBoolean(6, key)

    fun getStringValue(key: StorageKey): String? = getStringValue(key, AppState.level)

    fun getStringValue(key: StorageKey, integer: Int?): String? {
        val hex = (if (!StorageKey.Companion.isSynced(key)) integer!!.toString() else "") + key.name
        return try {
            val raw = prefs().getString(ViewExt.encode(hex), null) ?: return null
            val gson: Gson = AppState.gson
            gson.fromJson<String>(ViewExt.decode(raw), object : TypeToken<String>() {}.type)
        } catch (_: JsonSyntaxException) {
            null
        }
    }

    fun getString2(key: StorageKey, integer: Int?): String? {
        val hex = (if (!StorageKey.Companion.isSynced(key)) integer!!.toString() else "") + key.name
        val raw = prefs().getString(ViewExt.encode(hex), null)
        // Returns the decoded JSON text without parsing it.
        return if (raw != null) ViewExt.decode(raw) else null
    }

    fun putSerializable(key: String, value: Serializable) {
        // Raw string keys always take the profile prefix, with no sync check.
        val hex = AppState.level.toString() + key
        val editor: SharedPreferences.Editor = prefs().edit()
        val hexKey = ViewExt.encode(hex)
        val gson: Gson = AppState.gson
        val encoded = ViewExt.encode(gson.toJson(value, ObjectTypeToken().type))
        editor.putString(hexKey, encoded)
        editor.apply()
    }

    fun putIfAbsent(value: Any?, key: StorageKey) {
        val hex = (if (!StorageKey.Companion.isSynced(key)) AppState.level.toString() else "") + key.name
        // An existing key is left unchanged.
        if (prefs().contains(ViewExt.encode(hex))) return
        put(value, key, AppState.level)
    }

    fun remove2(key: StorageKey) {
        val hex = (if (!StorageKey.Companion.isSynced(key)) AppState.level.toString() else "") + key.name
        prefs().edit().remove(ViewExt.encode(hex)).apply()
    }

    fun removeRaw(key: String) {
        prefs().edit().remove(ViewExt.encode(AppState.level.toString() + key)).apply()
    }

    fun prefs(): SharedPreferences = prefsLazy.value

    // The short forms the main menu calls, for the current profile.
    fun getString(key: StorageKey): String? = getStringValue(key)

    /** The stored JSON text of the given year's value, which these callers parse themselves. */
    fun getString(key: StorageKey, level: Int?): String? = getString2(key, level)

    fun put(value: Any?, key: StorageKey) = putDefault(value, key)
    fun save(value: Any?, key: StorageKey) = putDefault(value, key)

    fun remove(key: StorageKey) = remove2(key)
    @JvmStatic fun removeKey(key: StorageKey) = remove2(key)

    fun has(key: StorageKey): Boolean = contains(key)


    // The forms the year loading calls: a value stored for a given year, and a default written
    // only while the key is unset.
    fun putForYear(value: Any?, key: StorageKey, year: Int) = put(value, key, year)

    fun registerDefault(value: Any?, key: StorageKey) = putIfAbsent(value, key)
}
