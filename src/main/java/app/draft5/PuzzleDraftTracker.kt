package app.draft5

import app.market.ObfuscatedInt
import app.state.StorageKey
import app.ui5.PreferenceStore

class PuzzleDraftTracker {
    lateinit var points: ObfuscatedInt
    lateinit var formation: String
    lateinit var lockedPlayerIds: List<String>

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
}
