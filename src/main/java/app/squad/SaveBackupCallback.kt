/*
 * Runs after a backup save succeeds: it logs the save, stores the referenced map as the owner's
 * backup data, then calls onDone.
 */
package app.squad

import android.util.Log
import kotlin.jvm.internal.Ref

class SaveBackupCallback(
    val owner: BackupManager,
    val backupRef: Ref.ObjectRef<*>,
    val onDone: () -> Unit
) : Function1<Void?, Unit> {
    override fun invoke(unused: Void?) {
        Log.i("blah", "Saved backup to firestore")
        @Suppress("UNCHECKED_CAST")
        owner.backupData = backupRef.element as Map<String, Any>
        onDone()
    }
}
