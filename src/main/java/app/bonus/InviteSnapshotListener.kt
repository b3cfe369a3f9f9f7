package app.bonus

import app.models.OpponentRecord
import app.online2.FriendsStore
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

/**
 * Listens to this user's onlineInvites/{uid}/invites collection and keeps the invites store's
 * list to its documents: one invite per sender, keyed by the sender's uid.
 */
class InviteSnapshotListener(val target: Any, val kind: Int) : EventListener<QuerySnapshot> {
    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        val store = target as FriendsStore
        // An error or missing snapshot leaves the list as it was.
        val documents = value?.documents ?: return
        store.invites = ArrayList(documents.map { OpponentRecord(it.data.orEmpty() + ("uid" to it.id)) })
    }
}
