/*
 * Firestore query completion handler that takes the first document of a successful query, or null
 * on failure or no results, stores it in the shared holder, then passes it to the squad's
 * loadFromSnapshot with the callback.
 */
package app.lineup

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import kotlin.jvm.internal.Ref

class DocumentCompleteListener(
    val resultHolder: Ref.ObjectRef<DocumentSnapshot?>,
    val seriesHolder: TeldeRixSquad,
    val callback: () -> Unit
) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        val result = if (task.isSuccessful) task.result?.documents?.firstOrNull() else null
        resultHolder.element = result
        seriesHolder.loadFromSnapshot(result, callback)
    }
}
