/*
 * Builds a DraftLeague from one fetched Firestore document and queues it in owner.newLeagues. Each
 * callback first drops its leagueId from owner.excludedIds, so that set counts the fetches still
 * pending. The callback that empties it, with owner.loaded still true, merges the queued leagues
 * into owner.leagues, saves, records the update count and passes their players to
 * ObjectivesManager. A failed fetch clears loaded, which blocks the merge for the rest of the
 * batch. Nothing runs unless AppState.isLatestLevel() holds.
 */
package app.draft4

import android.util.Log
import app.backup2.BannerManager
import app.cards.RewardItem2
import app.challenge.ObjectivesManager
import app.core.players.playerFromMap
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.util.ValueConverter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.realm.Player

internal class DraftLeagueCompleteListener(
    private val owner: DraftLeagueStore,
    private val leagueId: Int
) : OnCompleteListener<DocumentSnapshot?> {

    override fun onComplete(task: Task<DocumentSnapshot?>) {
        if (AppState.isLatestLevel()) {

            // Removed before the success check, so a failed or empty fetch still counts as
            // finished.
            owner.excludedIds.remove(leagueId)

            val leagues = owner.newLeagues
            // Clearing loaded here means no later callback in this batch will pass the merge check
            // below.
            if (!task.isSuccessful) {
                owner.loaded = false
                return
            }
            val snapshot = task.result
            val raw = snapshot?.data
            // Null data, as for a missing document, adds nothing but still falls through to the
            // completion check.
            if (raw != null) {
                val league = DraftLeague().apply {
                    // groupIndex is read from the document's id field and is the key used below
                    // for deduplication and for matching stored leagues.
                    this.groupIndex =
                        ValueConverter.toInt(
                            0,
                            raw.get("id")
                        )
                    this.name =
                        raw.get("name") as? String
                            ?: ""
                    this.badgeUrl =
                        raw.get("badgeUrl") as? String
                            ?: ""
                    val teamsSnapshot = raw.get("allTeams") as? List<*>
                    // Each allTeams entry is cast straight to Map, so a non-map entry throws; a
                    // missing list becomes an empty ArrayList.
                    this.teams = teamsSnapshot?.map { row ->
                        val map = row as Map<*, *>
                        DraftTeam().apply {
                            this.isClub =
                                map.get("isClub") as? Boolean
                                    ?: false
                            this.leagueId =
                                ValueConverter.toInt(
                                    0,
                                    map.get("leagueId")
                                )
                            this.id =
                                ValueConverter.toInt(
                                    0,
                                    map.get("id")
                                )
                            this.formations =
                                map.get("formations") as? List<String>
                                    ?: emptyList()
                        }
                    }?.toCollection(ArrayList()) ?: ArrayList<DraftTeam>()
                    // Player rows stay as raw maps here and are converted to Player objects only
                    // after the merge.
                    this.rawRows =
                        raw.get("players") as? List<Map<String, Any?>>
                            ?: emptyList()
                    this.feed = (raw.get("mainRewards") as? List<*>)?.map { map ->
                        RewardItem2(map as Map<String, Any?>)
                    } ?: emptyList()
                    this.lineup =
                        (raw.get("rewards") as? List<*>)?.map { map ->
                            RewardItem2(
                                map as Map<String, Any?>
                            )
                        }
                            ?: emptyList()
                    // Records which fetch produced this league; DraftLeaguePriorityComparator
                    // sorts on it.
                    this.selectedIndex = this@DraftLeagueCompleteListener.leagueId
                }
                leagues.add(league)
                Log.i("blah", "Loaded draft league ${league.name}")
            }

            if (owner.excludedIds.isEmpty() && owner.loaded) {
                val set = owner.leagues
                if (AppState.isLatestLevel()) {


                    // Sorting by selectedIndex descending before keeping the first of each
                    // groupIndex means the league from the highest leagueId wins: leagues fetched
                    // under ids 3 and 7 that both have groupIndex 12 leave only the one from 7.
                    val sorted5 =
                        leagues.sortedWith(DraftLeaguePriorityComparator())
                    val set25 = hashSetOf<Any?>()
                    val deduped2 = mutableListOf<DraftLeague>()

                    for (league5 in sorted5) {
                        if (set25.add(league5.groupIndex)) {
                            deduped2.add(league5)
                        }
                    }

                    val set4 =
                        set.map { league4 -> league4.groupIndex }
                            .toSet()
                    for (league3 in deduped2) {
                        if (set4.contains(league3.groupIndex)) {
                            // A stored league is updated in place for name, badge, rows and lineup
                            // only; its teams, feed and selectedIndex keep their stored values.
                            set.firstOrNull { it.groupIndex == league3.groupIndex }
                                ?.apply {
                                    name = league3.name
                                    badgeUrl = league3.badgeUrl
                                    rawRows = league3.rawRows
                                    lineup = league3.lineup
                                }
                        } else {
                            set.add(league3)
                        }
                    }
                    // Keeps the stored list ordered by groupIndex, highest first.
                    if (set.size > 1) {
                        set.sortWith(DraftLeagueIdDescComparator())
                    }
                    owner.save()
                    PreferenceStore.putDefault(owner.updateCount,
                        StorageKey.draftLeaguesUpdateNumber
                    )

                    AppServices.syncTracker().markUpdated("draftLeagues")

                    // Players come only from the newly fetched leagues, not from untouched stored
                    // ones; a row that playerFromMap turns into null throws.
                    val drawPlayers = mutableListOf<Player>()
                    for (league2 in deduped2) {
                        val converted =
                            league2.rawRows.map { row ->
                                playerFromMap(
                                    row as Map<String, Any?>
                                )!!
                            }

                        drawPlayers.addAll(converted)
                    }
                    AppServices.refreshData()
                    ObjectivesManager.addPlayers(drawPlayers)

                    // Cleared so that a later callback cannot repeat the merge.
                    owner.loaded = false

                    if (AppServices.mainMenu != null) {
                        // The banner is shown only when the stored launchTimes value is above 1.
                        val showBanner = PreferenceStore.getInt(StorageKey.launchTimes, null, 6) > 1
                        if (showBanner) {
                            AppServices.bannerManager().show(BannerManager.BannerType.draftLeagues)
                        }
                        AppServices.mainMenu?.refresh()
                        // Each open menu is refreshed only when AppState.lastValue names it as the
                        // current screen.
                        if (AppServices.draftLeaguesMenu != null && AppState.lastValue == "DraftLeaguesMenu") {
                            AppServices.draftLeaguesMenu?.reload()
                        }
                        if (AppServices.draftMenu != null && AppState.lastValue == "DraftMenu") {
                            AppServices.draftMenu?.updateLeagues()
                        }
                    }
                }

            }
        }
    }
}
