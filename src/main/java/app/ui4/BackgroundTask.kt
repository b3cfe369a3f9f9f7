/*
 * Picks one deferred action by kind and casts the untyped target to the type that branch needs, so
 * a target of the wrong type for its kind throws ClassCastException when run.
 */
package app.ui4

import app.ui5.fadeAlpha
import app.ui5.setInteractive
import com.google.firebase.firestore.local.j0_2
import com.google.firebase.firestore.local.q_2
import com.google.firebase.messaging.FirebaseMessaging

// Runs one of several unrelated deferred tasks, selected by kind.
class BackgroundTaskInternals(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        // Any kind other than 1 or 2, including 0 or a negative value, falls through to the
        // table-creation branch.
        when (kind) {
            1 -> {
                val messaging = target as FirebaseMessaging
                if (messaging.f.a()) {
                    messaging.f()
                }
            }
            2 -> (target as q_2).c.start()
            else -> (target as j0_2).a.apply {
                // The statements run in order on one handle, so each index follows its table; with
                // no IF NOT EXISTS, running this where the tables already exist fails on the first
                // statement.
                execSQL("CREATE TABLE targets (target_id INTEGER PRIMARY KEY, canonical_id TEXT, snapshot_version_seconds INTEGER, snapshot_version_nanos INTEGER, resume_token BLOB, last_listen_sequence_number INTEGER,target_proto BLOB)")
                execSQL("CREATE INDEX query_targets ON targets (canonical_id, target_id)")
                execSQL("CREATE TABLE target_globals (highest_target_id INTEGER, highest_listen_sequence_number INTEGER, last_remote_snapshot_version_seconds INTEGER, last_remote_snapshot_version_nanos INTEGER)")
                execSQL("CREATE TABLE target_documents (target_id INTEGER, path TEXT, PRIMARY KEY (target_id, path))")
                execSQL("CREATE INDEX document_targets ON target_documents (path, target_id)")
            }
        }
    }
}
