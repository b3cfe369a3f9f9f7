/*
 * Implements a one-argument callback whose behaviour depends on kind. Kind 0 shows a points banner
 * for the current finger bonus team and stores true under the finger puzzles bonus key. Other
 * kinds read draft bonus tiers from a Firestore snapshot, store them on the manager and in
 * preferences, then post an event.
 */
package app.core.puzzles

import android.util.Log
import app.draft.AppServices
import app.zallalin.ZallaLinManager
import app.sbc.TeamNames
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.models.RewardConfig
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Dispatches on kind: 0 expects a PuzzlesFragment target, any other value a ZallaLinManager; a
 * target of the wrong type throws ClassCastException.
 */
class ActionHandler(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(argument: Any?) {
        when (this.kind) {
            0 -> {
                val fragment = this.target as PuzzlesFragment
                // The team name is looked up by the key "league_club", for example league 13 and
                // club 5 give "13_5"; a missing entry throws at the !! operator.
                AppServices.messageBanner().show(
                    string = "Receive ${AppState.fingerBonus().points.amount()} points for each " +
                        "${TeamNames.names["${AppState.fingerBonus().team.league}_${AppState.fingerBonus().team.club}"]!!} card.",
                    duration = 3000L
                )
                fragment.tutorialHint?.stopAnimation()
                PreferenceStore.put(true, StorageKey.fingerPuzzlesBonusCondition)
            }
            else -> {
                val manager = this.target as ZallaLinManager
                val snapshot = argument as DocumentSnapshot?
                if (!AppState.isLatestLevel()) return
                // A null snapshot, absent data, or a "bonuses" field that is not a list also
                // returns with nothing changed; list elements that are not HashMaps throw at the
                // cast below.
                val bonuses = snapshot?.data?.get("bonuses") as? List<*> ?: return
                manager.bonusTiers = bonuses.map { RewardConfig(it as HashMap<String, Any?>) }
                Log.i("blah", "New draft bonuses: " + manager.bonusTiers.map { it.points })
                // Tiers and the update number are saved before the event is posted, so listeners
                // that read preferences see the new values.
                PreferenceStore.put(manager.bonusTiers.map { it.toMap() }, StorageKey.draftBonuses2)
                PreferenceStore.put(ZallaLinManager.updateNumber, StorageKey.draftBonusesUpdateNumber)
                AppServices.events().post("draftBonuses")
            }
        }
    }
}
