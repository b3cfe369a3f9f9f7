package app.gens

import app.bonus.ConfigState
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.stats.DataSyncer
import app.ui5.PreferenceStore
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * Brings the year's downloaded data in after the years were generated: offline, the content archive
 * is downloaded and unpacked (its handler then fetches the card images) unless it was saved already;
 * [force] downloads it again even so.
 */
internal fun DataSyncer.Companion.sync(force: Boolean) {
    if (AppState.isOnlineMode) return
    if (force || !PreferenceStore.getBoolean(StorageKey.areContentFilesSavedFromZip)) AppServices.zipHelper.downloadFile("zip_content.zip")
}

/** The levels whose like counts are listened to already. */
private val likesListened = HashSet<Int>()

/**
 * Online, listens to the level's like counts ("likesDislikes/<level>", each player's "likes,dislikes"
 * by id) once per level: each update replaces ConfigState.likes when the level is still the one
 * shown, and is stored for the level with its time.
 */
fun ConfigState.checkIfShouldListenForLikesDislikes(level: Int) {
    if (!AppState.isOnlineMode || !likesListened.add(level)) return
    FirebaseDatabase.getInstance().getReference("likesDislikes/$level").addValueEventListener(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            val counts = HashMap<String, String>()
            snapshot.children.forEach { child -> child.key?.let { id -> counts[id] = child.getValue(String::class.java) ?: return@let } }
            if (counts.isEmpty()) return
            if (AppState.level == level) likes = counts
            PreferenceStore.put(counts, StorageKey.likesDislikes, level)
            PreferenceStore.put(System.currentTimeMillis(), StorageKey.likesDislikesTimestamp, level)
        }

        override fun onCancelled(error: DatabaseError) {}
    })
}
