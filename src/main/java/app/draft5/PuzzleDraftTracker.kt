package app.draft5

import app.market.ObfuscatedInt
import app.state.StorageKey
import app.ui5.PreferenceStore

class PuzzleDraftTracker {
    lateinit var points: ObfuscatedInt
    lateinit var formation: String
    lateinit var lockedPlayerIds: List<String>

    /** The callers' names for the same state: the puzzle's team key is stored as formation, one
     *  saved player string per card (empty for an open position) as lockedPlayerIds, and the bonus
     *  progress as points; save() stores them. */
    var team: String by this::formation
    var formationString: String by this::formation
    var players: List<String> by this::lockedPlayerIds
    val bonusProgress: ObfuscatedInt get() = points
    fun save() = reportDraftPuzzle()

    /**
     * All three lateinit fields must be assigned before this call, or reading them throws
     * UninitializedPropertyAccessException.
     */
    fun reportDraftPuzzle() {
        // points is stored under "bonusPoints", so readers of StorageKey.draftPuzzle must use that
        // key, not "points".
        PreferenceStore.put(mapOf(
            "formation" to formation,
            "lockedPlayerIds" to lockedPlayerIds,
            "bonusPoints" to points.value
        ), StorageKey.draftPuzzle)
    }

    companion object {
        /**
         * The draft puzzle was solved: it leaves the saved state (no team, no locked players), so
         * the screen draws a new puzzle instead of restoring this one.
         */
        fun updatePuzzles() {
            val puzzle = app.state.AppState.currentDraftPuzzle
            puzzle.formation = ""
            puzzle.lockedPlayerIds = listOf()
            puzzle.save()
            app.cards2.DraftPuzzlesFragment.startNewDraft(app.draft.AppServices.draftPuzzlesFragment)
        }
    }
}
