package app.zallalin

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

/** Hands each snapshot of the weekly leaderboard document to the Draft Ranks manager. */
class LeaderboardSnapshotListener(val manager: ZallaLinManager) : EventListener<DocumentSnapshot> {
    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        manager.onLeaderboardSnapshot(value)
    }
}
