/*
 * Runs when a Firestore query finishes and stores the first returned document, or null, in the
 * shared ObjectRef. A successful query that matched nothing starts a second query on
 * ScreenView.query() for the lowest document whose field is at least minValue, handing the result
 * to FallbackQueryListener. Otherwise, including a failed task, the stored document, possibly
 * null, goes straight to screen.handleResult with the callback.
 */
package ai

import app.backup.MenuCallback
import app.listeners.FallbackQueryListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlin.jvm.internal.Ref

class QueryCompleteListener(val documentRef: Ref.ObjectRef<DocumentSnapshot?>,

    val screen: ScreenView,
    val field: String,
    val minValue: Int,
    val callback: MenuCallback
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val result = if (task.isSuccessful) task.result as QuerySnapshot? else null
        documentRef.element = if (result != null) {
            result.documents.firstOrNull()
        } else {
           null
        }
        if (task.isSuccessful && documentRef.element == null) {
            ScreenView.query()
                .where(Filter.greaterThanOrEqualTo(field, minValue))
                .orderBy(field, Query.Direction.ASCENDING).limit(1).get()
                .addOnCompleteListener(FallbackQueryListener(documentRef, screen, callback))
        } else {
            screen.handleResult(documentRef.element, callback)
        }
    }
}
