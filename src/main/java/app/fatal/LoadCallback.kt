package app.fatal

import android.util.Log
import app.challenge2.ObjectiveManager
import app.challenge2.SquadChallenge
import app.lineup.UpdateCallback
import com.google.firebase.firestore.DocumentSnapshot

/**
 * The config loading's callback for one fetched update document: kind 0 is a Fatal Sim update
 * (handled by UpdateCallback), kind 2 a live SBC for the SbcRepository, any other kind an
 * objectives group for the ObjectiveManager.
 */
class LoadCallback(val helper: Any?, val number: Int, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        if (kind == 0) return UpdateCallback(number, 0, helper!!).invoke(result)
        if (kind == 2) {
            // As the objectives below: the live SBCs are merged once every requested number has answered.
            val sbcs = helper as app.sbc.SbcRepository
            sbcs.pendingLiveSbcIds.remove(number)
            (result as DocumentSnapshot?)?.data?.let { sbcs.pendingLiveSbcs.add(app.sbc.SbcChallenge(HashMap(it))) }
            if (sbcs.pendingLiveSbcIds.isEmpty()) sbcs.updateLiveSbcs()
            return Unit
        }
        val objectives = helper as ObjectiveManager
        val snapshot = result as DocumentSnapshot?
        // The number counts as answered before the document is read, so a missing one does not
        // hold the merge back.
        objectives.knownIds.remove(number)
        if (snapshot != null && !snapshot.exists() && objectives.knownIds.isEmpty()) {
            objectives.mergeIncomingGroups()
        }
        val map = snapshot?.data ?: return Unit
        val group = SquadChallenge(map).apply { selectedIndex = number }
        objectives.incomingGroups.add(group)
        Log.i("blah", "Loaded objectives group ${group.name}")
        // The incoming groups are merged once every requested number has answered.
        if (objectives.knownIds.isEmpty()) {
            objectives.mergeIncomingGroups()
        }
        return Unit
    }
}
