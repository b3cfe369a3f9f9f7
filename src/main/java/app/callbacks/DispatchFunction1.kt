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

class DispatchFunction1(val arg: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(snapshot: Any?) {
        // Kind 0 mirrors DirectionUpHandler and kind 1 loads evos elite. Any other kind loads
        // weekly pack duos ranks, and it returns with nothing changed unless the level is default
        // and the document holds finalPoints, newRanks and expireAt.
        when (kind) {
            0 -> { val self = arg as SbcFragment; val direction = snapshot as SwipeDirection; val isUp = direction == SwipeDirection.up; if (isUp) { self.showConditions() } }
            // A missing document, or an absent or non-list "evos" field, leaves all state
            // unchanged.
            1 -> { val self = arg as SquadEvoManager; val document = snapshot as DocumentSnapshot?; val evoMaps = document?.data?.get("evos") as? List<HashMap<String, Any>>; if (evoMaps != null) {
                    self.setEvoSquads(evoMaps.map({ m -> SbcChallenge(m) }))
                    Log.i("blah", "Loaded Evos Elite: ${self.getEvoSquads().map({ s -> s.name })}")
                    // The reward model is swapped for the newly loaded challenge with the same id,
                    // so it tracks the fresh data; this happens before the sort.
                    self.getEvoSquads().find({ it.challengeId == AppState.rewardModel.challengeId })?.run { AppState.rewardModel = this }
                    self.setEvoSquads(self.getEvoSquads().sortByIndex())
                    self.saveEvoElite()
                    PreferenceStore.putDefault(self.updateCount, StorageKey.evosEliteUpdateNumber)
                    AppServices.analytics.logEvent("evosElite")
                    // Flagged as new only after the first launch.
                    PreferenceStore.putDefault(PreferenceStore.getInt(StorageKey.launchTimes) > 1, StorageKey.evosEliteIsNew)
                    AppServices.refreshAds()
                    val eliteList = self.getEvoSquads().flatMap { it.players }
                    ObjectivesManager.addPlayers(eliteList)
                    if (AppState.lastValue == "EvosEliteMenu") {
                        AppServices.evosFragment?.refreshEvoList()
                        val recycler = AppServices.evosFragment?.recyclerView
                        if (recycler != null) {
                            recycler.fadeInLoadingDefault()
                        }
                    }
                    if (AppState.lastValue == "EvosMenu") { AppServices.evosMenuFragment?.refreshProgress() }
                    if (AppServices.mainMenuFragment != null) {
                        AppServices.alertDialog.refresh()
                        AppServices.mainMenuFragment?.updateCardCounts(true)
                        if (PreferenceStore.getInt(StorageKey.launchTimes) > 1) {
                            val fragment = AppServices.mainMenuFragment
                            // If the main menu is not ready, the banner is deferred through
                            // pendingEvoBanner instead of being requested now.
                            if (fragment != null && fragment.pendingRefresh) {
                                AppServices.notificationsHelper.openSection(SectionViewController.SectionType.newEvoElite)
                            } else {
                                fragment?.pendingReload = true
                            }
                        }
                    }
                } }
            else -> { val self = arg as Leaderboard; val document = snapshot as DocumentSnapshot?; if (!AppState.isLatestLevel()) { return }; val data = document?.data; val doc = data as? HashMap<String, Any>?; if (doc == null) { return }; val finalPoints = doc["finalPoints"] as? List<Number>; if (finalPoints == null) { return }; val newRanks = doc["newRanks"] as? List<HashMap<String, Any?>>?; if (newRanks == null) { return }; val expireAt = doc["expireAt"] as? Number; if (expireAt == null) { return }; self.changed = true; self.listener?.remove(); Log.i("blah", "Final Pack Duos Ranks points: $finalPoints"); if (self.entryCount() > 0) {
                    // Indexes 0 through 9 are read, so ranks and finalPoints must each hold at
                    // least ten entries. With existing entries, newRanks are saved as next ranks;
                    // otherwise they become the current ranks at once and stored next ranks are
                    // removed.
                    0.until(10).forEach({ i -> self.ranks[i].setPoints(finalPoints[i].toInt()) })
                    PreferenceStore.putDefault(self.ranks.map({ rank -> rank.toMap() }) as ArrayList<Any?>, StorageKey.zenneTecRanksWeeklyRanks)
                    PreferenceStore.putDefault(newRanks.map({ rank -> Rank(rank).toMap() }) as ArrayList<Any?>, StorageKey.zenneTecRanksWeeklyNextRanks) } else {
                    self.ranks = newRanks.map({ rank -> Rank(rank) })
                    PreferenceStore.putDefault(self.ranks.map({ rank -> rank.toMap() }) as ArrayList<Any?>, StorageKey.zenneTecRanksWeeklyRanks)
                    PreferenceStore.remove2(StorageKey.zenneTecRanksWeeklyNextRanks) }
                PreferenceStore.putDefault(expireAt.toInt(), StorageKey.zenneTecRanksWeeklyExpireAt)
                PreferenceStore.putDefault(self.updateNumber, StorageKey.zenneTecRanksUpdateNumber)
                // changed is cleared only after every stored value is written, just before save.
                self.changed = false
                self.save()
                AppServices.analytics.logEvent("zenneTecRanks")
                if (Leaderboard.isVisible()) {
                    AppServices.zenneTecMenuFragment?.refreshRanksSection()
                    if (PreferenceStore.getInt(StorageKey.launchTimes) > 1) { AppServices.notificationsHelper.openSection(SectionViewController.SectionType.zenneTecRanks) }
                } }
        }
    }
}
