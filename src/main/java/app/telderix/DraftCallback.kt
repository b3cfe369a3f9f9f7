/*
 * DraftCallback is one function object whose branch is chosen by kind. The target is cast to
 * LineupView or RemoteUpdates to match that kind, so a mismatched target throws
 * ClassCastException.
 */
package app.telderix

import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import app.draft.AppServices
import app.fragments.LazyViewProvider
import app.models.RemoteUpdates
import app.state.AppState
import app.state.StorageKey
import app.ui3.MessageBanner
import app.ui5.PreferenceStore
import app.ui5.scaleWithDefaults
import com.google.firebase.firestore.DocumentSnapshot

// Kind 0 pulses the lineup's eligible cards; any other kind stores a fetched leaderboard snapshot.
class DraftCallback(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Every branch returns Unit.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val lv = target as LineupView
            MessageBanner.showMessage(
                AppServices.loginDialog,
                "Upgrade one of your players to unlock more matches.",
                2000L,
                2,
            )
            lv.getCardPositions()
                .map { it.card }
                .filter { it.player.isEligible() }
                .forEachIndexed { idx, card ->
                    card.scaleWithDefaults(
                        1.1f,
                        300,
                        idx * 150,
                        AccelerateDecelerateInterpolator(),
                        null,
                        LazyViewProvider(card, 14),
                    )
                }
            Unit
        }
        else -> {
            val ru = target as RemoteUpdates
            // A null snapshot, or data that is not a HashMap, leaves all stored state untouched.
            val snap = p1 as DocumentSnapshot?
            val map = snap?.data as? HashMap<String, Any>
            if (map == null) {
                Unit
            } else {
                // Saves the result to preferences first, then mirrors it into the per-level maps
                // keyed by AppState.level.
                PreferenceStore.putDefault(AppState.getElapsedSeconds(), StorageKey.leaderboardTimestamp)
                PreferenceStore.putDefault(map, StorageKey.leaderboardData)
                ru.leaderboardTimestamps[AppState.level] = AppState.getElapsedSeconds()
                ru.leaderboardData[AppState.level] = map
                // Recomputed after the current level's entry is stored, so it includes the new
                // data.
                ru.mostPopularDraftRating = ru.computeMostPopularRating()
                Log.i(
                    "blah",
                    "Draft leaderboard " + RemoteUpdates.daysSinceLastSync() + ", mostPopularDraftRating: " +
                        ru.mostPopularDraftRating + ", data: " + ru.currentLeaderboardData(),
                )
                Unit
            }
        }
    }
}
