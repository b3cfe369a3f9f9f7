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
class SquadRepository : Z1.b_2<Any?>, ObjectConstructor<Any?> {

    /**
     * Selects the role: 0 keeps squads per level, 2 reads the settings file, 3 returns the stored
     * value, others return a package name.
     */
    @JvmField
    val kind: Int

    /**
     * Holds a HashMap keyed by level, a File, a Type or a provider, depending on kind.
     */
    @JvmField
    var prefsLazy: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * A level with no entry yields a new empty list that is not stored; changes to it are lost
     * unless passed to setSquads.
     */
    @Suppress("UNCHECKED_CAST")
    val squads: List<Squad>
        get() = (prefsLazy as HashMap<Any?, Any?>)[AppState.level] as List<Squad>? ?: ArrayList()

    // ── Load / Save ──────────────────────────────────────────────────────────

    fun loadSquads() {
        // Loads only when the level has no cached list; once set, stored JSON is not reread.
        val prefs = prefsLazy
        val key = AppState.level
        @Suppress("UNCHECKED_CAST")
        if ((prefs as HashMap<Any?, Any?>)[key] == null) {
            val json = PreferenceStore.getString(StorageKey.savedSquads, key)
            @Suppress("UNCHECKED_CAST")
            val list: List<Squad> = (AppState.gson.fromJson<Any?>(
                json, SquadListType().type
            ) as? List<Map<String, Any?>>)?.map { encodedData ->
                Squad().apply {
                    // Missing text fields become "null" and missing numbers become 0.
                    squadId = encodedData["id"].toString()
                    squadName = encodedData["name"].toString()
                    formation = encodedData["formation"].toString()
                    year = ValueConverter.asInt(0, encodedData["year"])
                    leagues = ValueConverter.asInt(0, encodedData["leagues"])
                    nations = ValueConverter.asInt(0, encodedData["nations"])
                    rating.setValue(ValueConverter.asInt(0, encodedData["rating"]))
                    chemistry.setValue(ValueConverter.asInt(0, encodedData["chemistry"]))
                    specialAttribute = encodedData["specialAttribute"].toString()
                    playerIds = (encodedData["playerIds"] as? List<String>) ?: List(11) { "" }
                    draftPoints = ValueConverter.asInt(0, encodedData["draftPoints"])
                    isAllTimeBestDraft = ValueConverter.asBoolean(encodedData["isAllTimeBestDraft"])
                    isPlayed = ValueConverter.asBoolean(encodedData["isPlayed"])
                    draftId = encodedData["draftId"].toString()
                }
            } ?: emptyList()
            // The result is cached even when empty, so an unparseable value is not retried for
            // this level.
            setSquads(list)
        }
    }

    /**
     * Marks the squad as played for the current active draft.
     */
    fun markCurrentDraftPlayed() {
        // Inside the squad builder the pick model is flagged instead of the squad list; ranks
        // update only for the active session's current draft.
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
        // Saves only when some squad changed, but ranks are notified either way.
        if (draftSquads.isNotEmpty()) {
            draftSquads.forEach { it.isPlayed = true }
            saveSquads()
        }
        AppServices.zallaLinHelper.onSquadPlayed()
    }

    /**
     * Needs kind 2, where prefsLazy is the settings File; any read or parse failure returns null
     * instead of throwing.
     */
    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var stream: FileInputStream? = null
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
            // Runs on every path, including the early return where no stream was opened.
            O2.g_2.b(stream, "Error while closing settings cache file.")
        }
    }

    /**
     * Keys match those read in loadSquads, so a save followed by a load restores every field.
     */
    fun saveSquads() {
        val list = squads.map { squad ->
            mapOf(
                "id" to squad.squadId,
                "name" to squad.squadName,
                "formation" to squad.formation,
                "year" to squad.year,
                "leagues" to squad.leagues,
                "nations" to squad.nations,
                "rating" to squad.rating.getValue(),
                "chemistry" to squad.chemistry.getValue(),
                "specialAttribute" to squad.specialAttribute,
                "playerIds" to squad.playerIds,
                "draftPoints" to squad.draftPoints,
                "isAllTimeBestDraft" to squad.isAllTimeBestDraft,
                "isPlayed" to squad.isPlayed,
                "draftId" to squad.draftId
            )
        }
        PreferenceStore.putDefault(list, StorageKey.savedSquads)
    }

    fun setSquads(value: List<Squad>) {
        @Suppress("UNCHECKED_CAST")
        (prefsLazy as HashMap<Any?, Any?>)[AppState.level] = value
    }

    override fun get(): Any? {
        when (kind) {
            3 -> return prefsLazy
            else -> {
                // A null package name throws instead of being returned.
                val packageName = ((prefsLazy as H6.a_2<*>).get() as Context).packageName
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                return packageName
            }
        }
    }

    override fun construct(): Any? {
        val mapType = prefsLazy as Type
        // Only a parameterized type whose first argument is a Class can give the EnumMap its key
        // class.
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

    /**
     * Loads the current level's squads at once, so squads is filled after construction.
     */
    constructor() {
        kind = 0
        prefsLazy = HashMap<Any?, Any?>()
        loadSquads()
    }

    /**
     * The settings file lives in the directory held by fileStore.c.
     */
    constructor(fileStore: U2.g_2) {
        kind = 2
        prefsLazy = File(fileStore.c, "com.crashlytics.settings.json")
    }

    class SquadListType : TypeToken<List<Map<String, Any?>>>()

    companion object {
        @JvmStatic
        fun isSquadBuilderEnabled(): Boolean {
            return ClickerGuard.hasFragment("SquadBuilder")
        }
    }
}
