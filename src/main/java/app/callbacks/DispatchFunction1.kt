/*
 * A one-argument callback whose kind picks the work done with a snapshot. Kinds 0 and 1 pass it on
 * to DispatchFunction1. Any other kind treats arg as a Leaderboard and the snapshot as a Firestore
 * document of weekly rank results. Once the document is checked, the callback stores the ranks,
 * the expiry and the update number in PreferenceStore, saves the leaderboard and logs an analytics
 * event. Only while the leaderboard is visible does it refresh the ranks section.
 */
package app.callbacks

import android.util.Log
import app.squad.SectionViewController
import app.challenge.ObjectivesManager
import app.chat.overlay.Leaderboard
import app.draft.AppServices
import app.zallalin.Rank
import app.market.SwipeListener.SwipeDirection
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.fadeInLoadingDefault
import app.sbc.sortByIndex
import challenge.SbcChallenge
import challenge.SquadEvoManager
import com.google.firebase.firestore.DocumentSnapshot

class DispatchFunction1Internals(val arg: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(snapshot: Any?) {
        when (kind) {
            0, 1 -> DispatchFunction1(arg, kind)(snapshot)
            else -> { val self = arg as Leaderboard; val document = snapshot as DocumentSnapshot?; if (!AppState.isLatestLevel()) { return }; val data = document?.data; val doc = data as? HashMap<String, Any>?; if (doc == null) { return }; val finalPoints = doc["finalPoints"] as? List<Number>; if (finalPoints == null) { return }; val newRanks = doc["newRanks"] as? List<HashMap<String, Any?>>?; if (newRanks == null) { return }; val expireAt = doc["expireAt"] as? Number; if (expireAt == null) { return }; self.changed = true; self.listener?.remove(); Log.i("blah", "Final Pack Duos Ranks points: $finalPoints"); if (self.entryCount() > 0) {
                    // This needs at least ten entries in both ranks and finalPoints, otherwise the
                    // index throws. Each of the first ten ranks takes the point value at the same
                    // position.
                    0.until(10).forEach({ i -> self.ranks[i].setPoints(finalPoints[i].toInt()) })
                    PreferenceStore.putDefault(self.ranks.map({ rank -> rank.toMap() }) as ArrayList<Any?>, StorageKey.zenneTecRanksWeeklyRanks)
                    // With existing entries, the current ranks keep their updated points and
                    // newRanks is stored separately as the next set.
                    PreferenceStore.putDefault(newRanks.map({ rank -> Rank(rank).toMap() }) as ArrayList<Any?>, StorageKey.zenneTecRanksWeeklyNextRanks) } else {
                    // With no entries, newRanks becomes the current set directly, so any stored
                    // next set is removed.
                    self.ranks = newRanks.map({ rank -> Rank(rank) })
                    PreferenceStore.putDefault(self.ranks.map({ rank -> rank.toMap() }) as ArrayList<Any?>, StorageKey.zenneTecRanksWeeklyRanks)
                    PreferenceStore.remove2(StorageKey.zenneTecRanksWeeklyNextRanks) }
                PreferenceStore.putDefault(expireAt.toInt(), StorageKey.zenneTecRanksWeeklyExpireAt)
                PreferenceStore.putDefault(self.updateNumber, StorageKey.zenneTecRanksUpdateNumber)
                self.changed = false
                self.save()
                AppServices.analytics.logEvent("zenneTecRanks")
                if (Leaderboard.isVisible()) {
                    AppServices.zenneTecMenuFragment?.refreshRanksSection()
                    // The section is opened only after more than one launch; on the first launch
                    // only the menu is refreshed.
                    if (PreferenceStore.getInt(StorageKey.launchTimes) > 1) { AppServices.notificationsHelper.openSection(SectionViewController.SectionType.zenneTecRanks) }
                } }
        }
    }
}
