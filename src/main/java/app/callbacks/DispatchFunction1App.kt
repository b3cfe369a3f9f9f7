/*
 * Runs a one-argument callback chosen by kind, with arg as the receiver and the invoke argument as
 * the payload. Kind 0 reads a swipe direction; kind 1 reads the evos elite document, replaces the
 * manager's squads with it, saves them and refreshes whichever screens show them.
 */
package app.callbacks

import android.util.Log
import app.squad.SectionViewController
import app.challenge.ObjectivesManager
import app.draft.AppServices
import app.market.SwipeListener.SwipeDirection
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.fadeInLoadingDefault
import app.sbc.sortByIndex
import challenge.SbcChallenge
import challenge.SquadEvoManager
import com.google.firebase.firestore.DocumentSnapshot

/**
 * The kinds app code constructs: 0 (the SBC screen's swipe up shows its conditions) and 1 (the
 * evos elite download). The weekly pack duos ranks kind, which no caller constructs, stays in
 * DispatchFunction1Internals.
 */
class DispatchFunction1(val arg: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(snapshot: Any?) {
        when (kind) {
            // Any direction other than up does nothing.
            0 -> { val self = arg as SbcFragment; val direction = snapshot as SwipeDirection; val isUp = direction == SwipeDirection.up; if (isUp) { self.showConditions() } }
            // A null document, or one whose "evos" field is not a list, changes nothing; each map
            // becomes an SbcChallenge.
            1 -> { val self = arg as SquadEvoManager; val document = snapshot as DocumentSnapshot?; val evoMaps = document?.data?.get("evos") as? List<HashMap<String, Any>>; if (evoMaps != null) {
                    self.setEvoSquads(evoMaps.map({ m -> SbcChallenge(m) }))
                    Log.i("blah", "Loaded Evos Elite: ${self.getEvoSquads().map({ s -> s.name })}")
                    // If the current reward model's challenge id is among the new squads, the
                    // model is swapped for the fresh squad with that id.
                    self.getEvoSquads().find({ it.challengeId == AppState.rewardModel.challengeId })?.run { AppState.rewardModel = this }
                    // Sorting by index comes before the save, so the stored list is already
                    // ordered.
                    self.setEvoSquads(self.getEvoSquads().sortByIndex())
                    self.saveEvoElite()
                    PreferenceStore.putDefault(self.updateCount, StorageKey.evosEliteUpdateNumber)
                    AppServices.analytics.logEvent("evosElite")
                    // On the first launch (launchTimes of 1 or less) the list is not marked new.
                    PreferenceStore.putDefault(PreferenceStore.getInt(StorageKey.launchTimes) > 1, StorageKey.evosEliteIsNew)
                    AppServices.objectivesHelper
                    // Every player of every elite squad goes to the objectives manager.
                    val eliteList = self.getEvoSquads().flatMap { it.players }
                    ObjectivesManager.addPlayers(eliteList)
                    // Only the screen now shown is refreshed: the elite list on EvosEliteMenu, the
                    // progress on EvosMenu.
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
                            // With a pending refresh the newEvoElite section opens now; otherwise
                            // the menu is only flagged pendingReload.
                            if (fragment != null && fragment.pendingRefresh) {
                                AppServices.notificationsHelper.openSection(SectionViewController.SectionType.newEvoElite)
                            } else {
                                fragment?.pendingReload = true
                            }
                        }
                    }
                } }
        }
    }
}
