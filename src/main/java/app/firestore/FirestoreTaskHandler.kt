/*
 * One class serves three callback interfaces, and each method casts owner to a different type, so
 * an instance works only through the interface that matches its owner; a mismatch throws
 * ClassCastException. The Firestore continuation wraps a task result in a QuerySnapshot, the
 * success continuation schedules work on a manager's executor, and invoke sets a field on its
 * owner.
 */
package app.firestore

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

import io.realm.kotlin.internal.interop.DataInitializationCallback

import kotlin.jvm.internal.B_2

import x3.P_2

class FirestoreTaskHandler(
    @JvmField val owner: Any?
) : Continuation<P_2, QuerySnapshot>, SuccessContinuation<String?, Void>, DataInitializationCallback {
    override fun then(task: Task<P_2>): QuerySnapshot {
        val source: Query = owner as Query
        val firestore: FirebaseFirestore = source.firestore
        // task.result throws when the task failed, so the failure carries into the task this
        // continuation produces.
        val result: P_2 = task.result as P_2
        val snapshotQuery: Query =
            Query(source.query, firestore)
        return QuerySnapshot(snapshotQuery, result, firestore)
    }

    override fun then(docId: String?): Task<Void> {
        val manager: AdManager = owner as AdManager
        val obj: LookupTask =
            LookupTask(docId, 0)
        return Tasks.call(manager.executor, Challenge(manager, obj))
    }

    override fun invoke() {
        val ref: B_2 = owner as B_2
        ref.a = true
    }
}
