package app.squad

import android.util.Log
import app.draft.AppServices
import app.model.StorageKey
import app.sbc.sortByIndex
import app.ui3.PrefsStore
import challenge.SbcChallenge
import challenge.SquadEvoManager
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Reads a fetched Evos Standard document (its "evos") into the evos helper's standard squads, as
 * DispatchFunction1 kind 1 does the elite ones, and stores the update number that the server
 * updates compare (FirestoreUpdateListener). A missing document or "evos" field changes nothing.
 */
class EvosStandardHandler(private val evos: SquadEvoManager, private val updateNumber: Int) : (Any?) -> Any? {
    override fun invoke(snapshot: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val evoMaps = (snapshot as DocumentSnapshot?)?.data?.get("evos") as? List<HashMap<String, Any>> ?: return Unit
        evos.setStandardSquads(evoMaps.map { SbcChallenge(it) }.sortByIndex())
        Log.i("blah", "Loaded Evos Standard: ${evos.getStandardSquads().map { it.name }}")
        evos.saveStandard()
        PrefsStore.put(updateNumber, StorageKey.evosStandardUpdateNumber)
        // Flagged as new only after the first launch.
        PrefsStore.put(PrefsStore.getInt(6, StorageKey.launchTimes) > 1, StorageKey.evosStandardIsNew)
        AppServices.mainMenuFragment?.updateCardCounts(true)
        return Unit
    }
}
