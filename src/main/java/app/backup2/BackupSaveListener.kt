/*
 * Handles the completion of a Firestore backup write for one year. On success it records the
 * written value in the manager's in-memory savedData and bumps that year's counter in the shared
 * versionNumbers document. It calls onDone after every completion, whether the write succeeded or
 * failed.
 */
package app.backup2

import android.util.Log
import app.state.AppState
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import kotlin.jvm.internal.Ref

class BackupSaveListener(private val owner: BackupManager, private val year: Int, private val valueRef: Ref.ObjectRef<*>, private val userId: String, private val onDone: () -> Unit) : OnCompleteListener<Void?> {
    override fun onComplete(task: Task<Void?>) {
        Log.i("blah", "Saved backup to firestore. Error: ${task.exception?.localizedMessage ?: "nil"}")
        if (task.isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            (owner.savedData as HashMap<Int, Any?>)[year] = valueRef.element
            // A merge with an atomic increment touches only this year's field, so saving 2023
            // turns {"2023": 4} into {"2023": 5} and keeps the other years' counters.
            AppState.getFirestore()
                .collection("backups")
                .document(userId)
                .collection("years")
                .document("versionNumbers")
                .set(mapOf(
                    year.toString() to FieldValue.increment(1L)
                ), SetOptions.merge())
        }
        onDone()
    }


}
