package app.backup

import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore

/**
 * After a restore from backup: the values AppState keeps in memory from the stored preferences
 * (the pack opener settings) are read again from the restored store, as the year reload reads them.
 */
fun AppState.markShown() {
    jalmenexNewCardsOnly = PreferenceStore.getBoolean(6, StorageKey.jalmenexSettingsNewCardsOnly)
    jalmenexMinRating = PreferenceStore.getInt(StorageKey.jalmenexSettingsMinRating, null, 6)
}

/** markShown under the name the backup manager's restore calls it by. */
fun AppState.reloadState() = markShown()
