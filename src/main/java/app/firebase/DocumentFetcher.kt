package app.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot

/** Fetches the numbered documents of the live data (configs/1, sbcGroups/3, ...). */
object DocumentFetcher {
    fun fetch(number: Int, collection: CollectionReference): Task<DocumentSnapshot> =
        collection.document(number.toString()).get()
}
