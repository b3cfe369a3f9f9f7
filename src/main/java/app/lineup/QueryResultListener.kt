/*
 * Handles a Firestore squad query and chains a second lookup when it finds nothing. On success the
 * first returned document goes into resultHolder. If there is none, it asks the squads collection
 * for the lowest document whose fieldName is at least minValue and passes that on to
 * DocumentCompleteListener. Otherwise, whether a document was found or the task failed, it hands
 * the held snapshot, possibly null, to loadFromSnapshot with onResult.
 */
package app.lineup

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlin.jvm.internal.Ref

class QueryResultListener(
    val resultHolder: Ref.ObjectRef<DocumentSnapshot?>,
    val callback: TeldeRixSquad,
    val fieldName: String,
    val minValue: Int,
    val onResult: () -> Unit
) : OnCompleteListener<QuerySnapshot> {

    override fun onComplete(task: Task<QuerySnapshot>) {
        resultHolder.element = if (task.isSuccessful) task.result?.documents?.firstOrNull() else null
        if (task.isSuccessful && resultHolder.element == null) {
            TeldeRixSquad.squadsCollection
                .where(Filter.greaterThanOrEqualTo(fieldName, minValue))
                .orderBy(fieldName, Query.Direction.ASCENDING).limit(1L).get()
                .addOnCompleteListener(
                    DocumentCompleteListener(resultHolder, callback, onResult)
                )
        } else {
            callback.loadFromSnapshot(resultHolder.element, onResult)
        }
    }
}
