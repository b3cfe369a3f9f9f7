package app.fatal

import android.util.Log
import app.challenge2.ObjectiveManager
import app.challenge2.SquadChallenge
import app.lineup.UpdateCallback
import com.google.firebase.firestore.DocumentSnapshot

/**
 * The config loading's callback for one fetched update document: kind 0 is a Fatal Sim update
 * (handled by UpdateCallback), any other kind an objectives group for the ObjectiveManager.
 */
class LoadCallback(val helper: Any?, val number: Int, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        if (kind == 0) return UpdateCallback(number, 0, helper!!).invoke(result)
        val objectives = helper as ObjectiveManager
        val snapshot = result as DocumentSnapshot?
        // The number counts as answered before the document is read, so a missing one does not
        // hold the merge back.
        objectives.knownIds.remove(number)
        if (snapshot != null && !snapshot.exists() && objectives.knownIds.isEmpty()) {
            objectives.mergeIncomingGroups()
        }
        val map = snapshot?.data ?: return Unit
        val group = SquadChallenge(map)
        objectives.incomingGroups.add(group)
        Log.i("blah", "Loaded objectives group ${group.name}")
        // The incoming groups are merged once every requested number has answered.
        if (objectives.knownIds.isEmpty()) {
            objectives.mergeIncomingGroups()
        }
        return Unit
    }
}
