/*
 * Wraps several unrelated callbacks in one function object, and the kind fixed at construction
 * picks which body each invoke runs. Kinds 0 and 1 read a boolean from a Firestore document or a
 * realtime database snapshot, store it in AppState and then persist it through PrefsStore. Kind 2
 * must run inside a Realm write transaction and reassigns club and league on two stored players.
 * Kinds 4 to 8 are Boolean predicates on their input, and the other kinds return Unit.
 */
package app.bonus

import android.util.Log
import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.state.AppState
import app.model.StorageKey
import io.realm.kotlin.MutableRealm as TransactionScope
import com.google.firebase.database.DataSnapshot as ValueSnapshot
import app.ui.views.RewardBadgeView
import app.ui3.TimelineGoalView
import app.ui3.PrefsStore
import app.util.anyToBoolean
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.realm.Player

// Runs one of several small callbacks, picked by kind.
class ActionHandler(val kind: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val snap = input as DocumentSnapshot?
                val data = snap?.data as? HashMap<String, Any> ?: return Unit
                val mod = anyToBoolean(data["moderator"])
                AppState.isModerator = mod
                // The value is read back from AppState after assignment, so the persisted copy
                // matches the in-memory flag.
                PrefsStore.put(AppState.isModerator, StorageKey.isModeratorSaved)
                Unit
            }


            1 -> {
                // A null input or a non-snapshot input throws here, unlike case 0, which tolerates
                // null.
                val value = input as ValueSnapshot
                val value2 = value.value
                // A null or non-Boolean value returns before syncEnabled or the stored preference
                // is touched.
                val boolean = value2 as? Boolean ?: return Unit
                val newMode = boolean
                Log.i("blah", "sync_11: ${newMode}")
                AppState.syncEnabled = newMode
                val mode = AppState.syncEnabled
                PrefsStore.put(mode, StorageKey.syncs)
                val actionsHelper = AppServices.mainMenuFragment
                // The card refreshes run only when the fragment exists, and the two later calls
                // re-read the property through safe calls.
                if (actionsHelper != null) {
                    actionsHelper.updateLatestCards(false)
                    AppServices.mainMenuFragment?.updateSmallCards(false)
                    AppServices.mainMenuFragment?.updateCardCounts(false)
                }
                Unit
            }

            2 -> {
                // findLatest turns each looked-up player into its live copy in this transaction,
                // so the setters below can write to it.
                val t = input as TransactionScope
                // If a player is not found, or findLatest returns null, that player is skipped
                // without error.
                val firstPlayer = Player.findById("id67370457")
                firstPlayer?.let { mythical ->
                    t.findLatest(mythical)?.let {
                        it.clubId = 114605
                        it.leagueId = 19
                        it.updateItemId()
                        it.updateItemId()
                    }
                }
                val secondPlayer = Player.findById("id67275540")
                secondPlayer?.let { mythical ->
                    t.findLatest(mythical)?.let {
                        it.clubId = 114605
                        it.leagueId = 31

                        it.updateItemId()
                        it.updateItemId()
                    }

                }
                Unit
            }

            3 -> {
                // The cast throws for non-Int input, and Int input just yields Unit.
                input as Int
                Unit
            }

            4 -> {
                val it = input as View
                // The float comparison is exact, so an alpha of 0.01 counts as visible.
                it.alpha == 0f
            }

            5 -> {
                val it = input as View
                it.alpha == 0f
            }

            6 -> {
                (input == null)
            }

            7 -> {
                val it = input as View
                it is TimelineGoalView || it is RewardBadgeView
            }

            8 -> {
                // The cast throws for null or non-View input before the TextView test runs.
                input as View
                (input is TextView)
            }

            else -> {
                // Any kind outside 0 to 8 always throws.
                throw IllegalArgumentException("Sets cannot contain other collections ")
            }
        }
    }
}
