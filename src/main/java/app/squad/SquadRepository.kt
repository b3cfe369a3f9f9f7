/*
 * Stores a kind number and one untyped value, prefsLazy, whose meaning depends on the method that
 * reads it. readCachedSettings reads it as a File and construct reads it as a Type. get returns it
 * as is for kind 3, and otherwise casts it to H6.a_2 and reads a Context from it. The U2.g_2
 * constructor sets kind 2 and the settings File. markCurrentDraftPlayed updates saved squads and
 * the draft helper held in AppServices.
 */
package app.squad

import app.draft.AppServices
import app.market.ClickerGuard
import app.state.AppState
import app.state.StorageKey
import app.ui5.DraftSession
import app.ui5.PreferenceStore
import app.util.ValueConverter
import android.content.Context
import android.util.Log
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.HashMap
import org.json.JSONObject
import app.typeref.TypeToken

/**
 * Keeps the saved squads in memory and persists them. Depending on [kind] the
 * same class also serves as a provider, a cached settings reader and an
 * EnumMap constructor.
 */
class SquadRepositoryInternals : Z1.b_2<Any?>, ObjectConstructor<Any?> {

    /**
     * Chooses the role; get returns prefsLazy unchanged only for 3.
     */
    @JvmField
    val kind: Int

    @JvmField
    var prefsLazy: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }


    // ── Load / Save ──────────────────────────────────────────────────────────


    /**
     * Marks the squad as played for the current active draft.
     */
    fun markCurrentDraftPlayed() {
        // While the squad builder is open, the flag goes on the pick model instead of the squad
        // list. The helper is told only when a session is active for the same draft id. The early
        // return skips the path below.
        if (ClickerGuard.hasFragment("SquadBuilder")) {
            AppState.playerPickModel.isSquadPlayed = true
            saveSquads()
            if (DraftSession.isActive && AppState.playerPickModel.activeDraftId == AppServices.zallaLinHelper.getCurrentDraftId()) {
                AppServices.zallaLinHelper.onSquadPlayed()
            }
            return
        }
        // Mark the squads of the current draft as played
        val draftSquads = squads.filter { it.draftId == AppServices.zallaLinHelper.getCurrentDraftId() }
        if (draftSquads.isNotEmpty()) {
            draftSquads.forEach { it.isPlayed = true }
            saveSquads()
        }
        AppServices.zallaLinHelper.onSquadPlayed()
    }

    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var stream: FileInputStream? = null
        // Any failure, including prefsLazy not being a File or invalid JSON, is logged and yields
        // null. The finally block runs on every path, even when stream is still null after the
        // missing-file return.
        try {
            val settingsFile = prefsLazy as File
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            stream = FileInputStream(settingsFile)
            return JSONObject(O2.g_2.i(stream))
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            O2.g_2.b(stream, "Error while closing settings cache file.")
        }
    }



    override fun get(): Any? {
        when (kind) {
            3 -> return prefsLazy
            else -> {
                val packageName = ((prefsLazy as H6.a_2<*>).get() as Context).packageName
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                return packageName
            }
        }
    }

    override fun construct(): Any? {
        val mapType = prefsLazy as Type
        // For EnumMap<DayOfWeek, String> the first argument is the class DayOfWeek, so the map is
        // keyed by it; a raw type or a wildcard argument throws.
        if (mapType !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: " + mapType.toString())
        }
        val keyType = mapType.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: " + mapType.toString())
        }
        // The key class is only known at runtime; any enum serves as the erased type argument
        @Suppress("UNCHECKED_CAST")
        return EnumMap<Thread.State, Any?>(keyType as Class<Thread.State>)
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        prefsLazy = value
    }


    constructor(fileStore: U2.g_2) {
        kind = 2
        prefsLazy = File(fileStore.c, "com.crashlytics.settings.json")
    }


}
