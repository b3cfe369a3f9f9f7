/*
 * Completes a two-step fetch of squad documents. The documents of a finished query are added to a
 * shared list. If fewer than limit arrived, a second query asks for the rest from squads whose
 * queryKey is at least minValue, in ascending order. populateSquads is then called once with the
 * collected list.
 */
package app.match

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlin.jvm.internal.Ref

class QueryPageListener(
    val results: Ref.ObjectRef<ArrayList<DocumentSnapshot>>,
    val limit: Long,
    val callback: GaldeRexManager,
    val queryKey: String,
    val minValue: Int,
) : OnCompleteListener<QuerySnapshot> {

    override fun onComplete(task: Task<QuerySnapshot>) {
        // A failed task or a missing result adds nothing to the list.
        val documents = if (task.isSuccessful) task.result?.documents ?: emptyList() else emptyList()
        this.results.element.addAll(documents)

        if (this.results.element.size.toLong() >= this.limit) {
            this.callback.populateSquads(this.results.element)
            return
        }

        // With limit 20 and 15 documents collected, the follow-up asks for at most 5.
        GaldeRexManager.squadsCollection()
            .where(Filter.greaterThanOrEqualTo(this.queryKey, this.minValue))
            .orderBy(this.queryKey, Query.Direction.ASCENDING)
            .limit(this.limit - this.results.element.size)
            .get()
            .addOnCompleteListener { next ->
                // The squads are populated from whatever the second request adds.
                if (next.isSuccessful) next.result?.documents?.let { this.results.element.addAll(it) }
                // This runs even when the follow-up fails, so the callback always receives the
                // list.
                this.callback.populateSquads(this.results.element)
            }
    }
}
