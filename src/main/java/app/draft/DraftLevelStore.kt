package app.draft

import app.draft2.DraftFragment
import app.state.AppState
import app.ui5.PreferenceStore
import app.ui5.ViewExt
import app.zallalin.ZallaLinManager

/**
 * One value per level (the profile years the preferences are kept by), saved in the preferences
 * under the level and the map's name as the other per-level state is, and read back on first use.
 * Setting null removes the level's entry.
 */
class LevelMap<V : Any>(private val name: String, private val type: Class<V>) {
    private val cache = HashMap<Int, V?>()

    private fun key(level: Int) = ViewExt.encode(level.toString() + name)

    operator fun get(level: Int): V? {
        if (!cache.containsKey(level)) {
            cache[level] = PreferenceStore.prefs().getString(key(level), null)
                ?.let { AppState.gson.fromJson(ViewExt.decode(it), type) }
        }
        return cache[level]
    }

    operator fun set(level: Int, value: V?) {
        cache[level] = value
        PreferenceStore.prefs().edit()
            .putString(key(level), value?.let { ViewExt.encode(AppState.gson.toJson(it)) })
            .apply()
    }

    fun put(level: Int, value: V?) = set(level, value)
}

/**
 * The draft state kept per level: the formation chosen for the level's draft, whether the level's
 * draft was started (its rank bonus points given, so a ranked draft in progress opens the draft
 * screen again), and whether its bonus rank was reached.
 */
class DraftLevelStore {
    val formationByDraft = LevelMap("draftFormationByLevel", String::class.java)
    val draftStartedByDraft = LevelMap("draftStartedByLevel", Boolean::class.javaObjectType)
    val bonusRankReachedByDraft = LevelMap("draftBonusRankReachedByLevel", Boolean::class.javaObjectType)

    /** The drafts in progress by level: a started draft. */
    val drafts get() = draftStartedByDraft
}

/** The draft screen's per-level state, under the names its callers read it by. */
fun DraftFragment.getFormationByDraft() = AppServices.getDraftRepository().formationByDraft
val DraftFragment.draftStartedByDraft get() = AppServices.getDraftRepository().draftStartedByDraft
val DraftFragment.bonusRankReachedByDraft get() = AppServices.getDraftRepository().bonusRankReachedByDraft
val ZallaLinManager.bonusRankReachedByDraft get() = AppServices.getDraftRepository().bonusRankReachedByDraft

/** The draft screen's cards, as the formation picker places them. */
fun DraftFragment.getPositionCards() = cards

/**
 * A formation was chosen: the draft takes the level's stored formation and its rating, chemistry
 * and points are worked out again for it.
 */
fun DraftFragment.refresh(source: String) {
    getFormationByDraft()[AppState.level]?.let { formation = it }
    updateRatingAndChemistry(false)
}
