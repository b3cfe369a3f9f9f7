/*
 * Receives a Firestore document describing the next Fatal Draft season and turns its flat
 * per-division fields into a SeasonRecord. On the "Fatal" screen the record is stored as a pending
 * season for FatalDraft.loadNewSeasonIfNeeded to apply later; otherwise it is applied to the
 * draft's state, division progress is reset and the draft is saved. Afterwards the handler records
 * the update number, flags a new season once the launch count exceeds one, logs an analytics event
 * and refreshes the affected Fatal Draft screen or main-menu section.
 */
package app.lineup

import android.util.Log
import app.squad.SectionViewController
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.sbc.SbcCondition
import app.state.AppState
import app.state.StorageKey
import app.cards.RewardItem2
import app.ui5.PreferenceStore
import app.util.ValueConverter
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Implements the function type, so an instance can be passed wherever a snapshot callback is
 * expected; loadCount is stored as the update number once a document is processed.
 */
internal class FatalDraftUpdateHandler(
    private val draft: FatalDraft,
    private val loadCount: Int,
) : (DocumentSnapshot?) -> Unit {
    override fun invoke(snapshot: DocumentSnapshot?) {
        // Returns early, writing nothing, unless AppState reports the latest level and the
        // snapshot carries map data.
        if (!AppState.isLatestLevel()) return

        @Suppress("UNCHECKED_CAST")
        val data = snapshot?.data as? HashMap<String, Any>
            ?: return

        val record = SeasonRecord()
        record.seasonId = ValueConverter.toIntOr(0, data["id"])
        record.expireAt = ValueConverter.toIntOr(0, data["expireAt"])

        // Divisions are read from 3 down to 1.
        record.boostConditions = listOf(3, 2, 1).map { index ->
            data["boostConditionsDiv$index"] as? List<*>
        }.map { conditions ->
            conditions?.map {
                // A non-map element throws here and abandons the whole update before anything is
                // stored.
                SbcCondition(it as HashMap<String, Any>)
            } ?: emptyList()
        }

        // Example: boostAmountDiv3One = [attack,1] lands at boostAmounts[0][0], because index 0 is
        // division 3. A missing key leaves an empty list in that place, so every record keeps
        // three slots of two lists.
        record.boostAmounts = listOf(3, 2, 1).map { index ->
            listOf(
                data["boostAmountDiv${index}One"] as? List<String> ?: listOf(),
                data["boostAmountDiv${index}Two"] as? List<String> ?: listOf(),
            )
        }

        // Points needed come from a single list rather than per-division keys, and the list is
        // empty when the key is missing.
        record.divPointsNeeded = (data["divPointsNeeded"] as? List<*> ?: listOf<Any>())
            .map { ObfuscatedInt((it as Number).toInt()) }

        record.divRewards = listOf(3, 2, 1)
            .map { index ->
                data["divRewardsDiv$index"] as? List<*>
            }
            .map {
                it?.map { reward ->
                    RewardItem2(reward as HashMap<String, Any>)
                } ?: emptyList<RewardItem2>()
            }

        // On the "Fatal" screen the state in use is left alone, and the record waits under
        // fatalDraftNewSeason until loadNewSeasonIfNeeded next runs.
        if (AppState.lastValue == "Fatal") {
            PreferenceStore.putDefault(record.toMap(), StorageKey.fatalDraftNewSeason)
        }
        else {
            // This is the same reset loadNewSeasonIfNeeded performs, but it is applied without
            // checking rewardGranted; the all-time counters are kept.
            val state = draft.state
            state.seasonId = record.seasonId
            state.expireAt = record.expireAt
            state.boostConditions = record.boostConditions
            state.boostAmounts = record.boostAmounts
            state.divPointsNeeded = record.divPointsNeeded
            state.divRewards = record.divRewards
            state.division = 3
            state.divPoints = listOf(
                ObfuscatedInt(0),
                ObfuscatedInt(0),
                ObfuscatedInt(0),
            )
            state.rewardGranted = false
            state.isReceivedRewards = arrayListOf(false, false, false)
            draft.saveDraft()
        }
        Log.i("blah", "Loaded Fatal Draft update $loadCount")

        // Stored on both paths, after the record is either parked or saved.
        PreferenceStore.putDefault(loadCount, StorageKey.fatalDraftUpdateNumber)

        PreferenceStore.getInt(StorageKey.launchTimes, null, 6).let {
            if (it > 1) {
                PreferenceStore.putDefault(true, StorageKey.fatalDraftIsNewSeason)
            }
        }

        AppServices.analytics.logEvent("fatalDraft")

        AppServices.mainMenuFragment?.updateSeriesCounts()

        if (AppState.lastValue == "FatalDraft") {
            AppServices.fatalDraftFragment.refreshContent()
        }
        else if (AppState.lastValue == "FatalMenu") {
            AppServices.fatalMenuFragment.refreshContent()
        }

        // If the main menu is waiting on a refresh, the fatal section opens now; otherwise the
        // menu is marked to reload later. With no menu, nothing happens.
        if (PreferenceStore.getInt(StorageKey.launchTimes, null, 6) > 1) {
            val mainMenu = AppServices.mainMenuFragment
            if (mainMenu != null && mainMenu.pendingRefresh) {
                AppServices.notificationsHelper.openSection(SectionViewController.SectionType.fatal)
            } else if (mainMenu != null) {
                mainMenu.pendingReload = true
            }
        }
    }
}
