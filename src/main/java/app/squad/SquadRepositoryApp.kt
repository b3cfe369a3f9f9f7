/*
 * Caches the saved squads of each level in a map keyed by AppState.level, so each level is parsed
 * from stored JSON at most once. The constructor creates the map and loads the level current at
 * that time. After the level changes, loadSquads must run before squads shows that level's stored
 * squads. saveSquads writes the current level's squads back under the same keys that loadSquads
 * reads.
 */
package app.squad

import app.market.ClickerGuard
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.util.ValueConverter
import java.util.HashMap
import app.typeref.TypeToken

/**
 * Keeps the saved squads in memory, per level, and persists them. The provider, cached-settings
 * and EnumMap roles of the merged class stay in SquadRepositoryInternals.
 */
class SquadRepository {

    /** Always 0 here: the role that keeps squads per level. */
    @JvmField
    val kind: Int

    /**
     * Holds the squads as a HashMap keyed by level.
     */
    @JvmField
    var prefsLazy: Any? = null

    /**
     * A level with no entry yet gives a new empty list, and that list is not put into the map.
     */
    @Suppress("UNCHECKED_CAST")
    val squads: List<Squad>
        get() = (prefsLazy as HashMap<Any?, Any?>)[AppState.level] as List<Squad>? ?: ArrayList()

    fun loadSquads() {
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
            // Stored JSON that does not parse to a list of maps leaves an empty list here. That
            // empty list is still set, so the level counts as loaded.
            setSquads(list)
        }
    }

    fun saveSquads() {
        // Rating and chemistry are written as their plain values, which loadSquads sets back
        // through setValue.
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

    fun save() = saveSquads()

    constructor() {
        // The map must exist before loadSquads runs, because loadSquads casts prefsLazy to a
        // HashMap.
        kind = 0
        prefsLazy = HashMap<Any?, Any?>()
        loadSquads()
    }

    class SquadListType : TypeToken<List<Map<String, Any?>>>()

    companion object {
        @JvmStatic
        fun isSquadBuilderEnabled(): Boolean {
            return ClickerGuard.hasFragment("SquadBuilder")
        }
    }
}
