/*
 * Reacts to each snapshot of the versionNumbers document by downloading every valid level whose
 * remote counter is newer than the stored one, or that has no stored counter. Each download caches
 * the data in owner.savedData and PreferenceStore, stores the new counter, and refreshes the
 * visible backup screen for the current level. A countdown over the pending reads marks the owner
 * initialized and not loading, then calls onDone, once the last read finishes. With nothing to
 * fetch, this happens at once.
 */
package app.backup2

import android.util.Log
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

class BackupVersionListener(private val owner: BackupManager, private val onDone: () -> Unit, private val backupRef: CollectionReference) : EventListener<DocumentSnapshot> {
    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        // On a listener error the owner stops loading but stays uninitialized, and onDone is not
        // called.
        if (error != null) {
            Log.e("blah", "Failed to listen for backup version numbers", error)
            owner.isLoading = false
            return
        }
        // A missing document counts as an empty map, so every level reads counter 0.
        val value = value?.data ?: emptyMap<String, Any>()
        Log.i("blah", "Backup versionNumbers $value")

        val levelsToLoad = AppState.validLevels.filter { level ->
            val downloadedVersionNumber = (value[level.toString()] as? Number)?.toInt() ?: 0
            // A level is fetched when nothing is stored yet, or when the remote counter is higher;
            // for example, remote 3 against stored 2 loads, while 2 against 2 is skipped.
            !PreferenceStore.has(StorageKey.backupVersionNumber, level) || downloadedVersionNumber > PreferenceStore.getInt(StorageKey.backupVersionNumber, level)
        }

        if (levelsToLoad.isEmpty()) {
            owner.isInitialized = true
            owner.isLoading = false
            onDone()
            return
        }

        // Both the success and failure listeners below decrement this, so the finish step runs
        // after the last read whatever its outcome.
        var levelsNeedLoading = levelsToLoad.size

        for (level in levelsToLoad) {
            val downloadedVersionNumber = (value[level.toString()] as? Number)?.toInt() ?: 0
            backupRef.document(level.toString())
                .get()
                .addOnSuccessListener {
                    val downloadedData = it.data ?: emptyMap<String, Any>()
                    Log.i("blah", "Read backup data for year $level and versionNumber $downloadedVersionNumber")
                    // Empty remote data leaves the cached savedData untouched, but the counter is
                    // still stored, so this version is not fetched again.
                    if (downloadedData.isNotEmpty()) {
                        owner.savedData[level] = HashMap(downloadedData)
                        PreferenceStore.setMapForYear(downloadedData, StorageKey.backupSavedData, level)
                    }
                    PreferenceStore.setIntForYear(downloadedVersionNumber, StorageKey.backupVersionNumber, level)
                    if (level == AppState.level) {
                        if (AppState.lastValue == "Backup") {
                            AppServices.backupFragment?.refreshBackupViews()
                        } else if (AppState.lastValue == "BackupConfirm") {
                            AppServices.backupConfirmFragment?.updateUi()
                        }
                    }
                    levelsNeedLoading--
                    if (levelsNeedLoading == 0) {
                        owner.isInitialized = true
                        owner.isLoading = false
                        onDone()
                    }
                }
                .addOnFailureListener {
                    Log.e("blah", "Failed to load backup for year $level", it)
                    levelsNeedLoading--
                    if (levelsNeedLoading == 0) {
                        owner.isInitialized = true
                        owner.isLoading = false
                        onDone()
                    }
                }
        }
    }

}
