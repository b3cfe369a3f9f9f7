/*
 * Handles Firestore document snapshots for two kinds of update, chosen by which constructor built
 * the listener. The player path turns the snapshot's "players" list into Player objects and pools
 * them in the repository. Only when the last pending update id is removed does it deduplicate,
 * store through a Realm write, save preferences, fill the shared pools and collections, refresh
 * the main menu, then clear the updating flag and load live players. The evo path replaces the
 * manager's evos with the loaded ones, carrying over player lists from matching old evos, then
 * saves the update number and refreshes the evo screens and popups.
 */
package app.squad

import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaldavan.madfut.realm.Player
import com.jaldavan.madfut.realm.RealmMigrations
import app.draft.AppServices
import app.actions.Evo
import challenge.SquadEvoManager as EvoManager
import app.heartbeat.RealmUpdateAction
import app.player.utils.*
import app.ui3.HandlerUtils
import app.ui3.PrefsStore
import app.ui3.RecyclerUtils
import app.state.AppState
import app.model.StorageKey
import app.state.GameMode
import app.model.SortMode
import java.util.ArrayList
import java.util.HashSet
import app.util.RandomUtils

/**
 * kind 0 pairs with a PlayerRepository context and kind 1 with an EvoManager; invoke casts context
 * by kind, so the public constructors are the only way to keep that pairing.
 */
class FirestoreUpdateListener private constructor(private val kind: Int, private val updateId: Int, private val context: Any) : Function1<Any?, Unit> {

    constructor(updateId: Int, repo: PlayerRepository) : this(0, updateId, repo)

    constructor(evoManager: EvoManager, updateId: Int) : this(1, updateId, evoManager)

    /**
     * A null payload, a snapshot without data or a missing list returns early without touching any
     * state.
     */
    override fun invoke(payload: Any?) {
        when (kind) {
            0 -> {
                val repo = context as PlayerRepository
                val snapshot = (payload as DocumentSnapshot?)?.data
                val playerPayloads = snapshot?.get("players") as? List<*> ?: return
                val loadedPlayers = ArrayList<Player>()
                for (payloadItem in playerPayloads) {
                    @Suppress("UNCHECKED_CAST")
                    createPlayerFromMap(payloadItem as HashMap<String, Any?>)?.let { loadedPlayers.add(it) }
                }
                for (player in loadedPlayers) {
                    // Each player is tagged with the update id its snapshot belongs to.
                    player.allStatsBoost = updateId
                }
                Log.i("blah", "Loaded update $updateId, # of players: ${loadedPlayers.size}, names: ${loadedPlayers.map { it.name }}")

                repo.playerList.addAll(loadedPlayers)
                // Each update id is removed as its snapshot arrives, and the merge below runs only
                // once no ids are pending; until then snapshots just accumulate in playerList, and
                // if one never arrives the merge never runs.
                repo.playerIds.remove(updateId)
                if (repo.playerIds.isNotEmpty()) return

                val startTime = System.currentTimeMillis()
                repo.playerList.sortWith(SortComparator(0))
                // Newest updates first, so the latest version of each player wins
                val sortedUpdateList = repo.playerList.reversed()
                // HashSet.add returns false for an id already seen, so only the first copy in the
                // reversed order is kept; a player in three updates yields one entry.
                val seenIds = HashSet<String>()
                val filteredUpdates = ArrayList<Player>()
                for (player in sortedUpdateList) {
                    if (seenIds.add(player.id)) {
                        filteredUpdates.add(player)
                    }
                }
                // Only players for which Player.lookup returns null become visible new players.
                val newVisiblePlayers = ArrayList<Player>()
                for (player in filteredUpdates) {
                    if (Player.lookup(player.id) == null) {
                        newVisiblePlayers.add(player)
                    }
                }
                repo.visiblePlayers = sortDescending(newVisiblePlayers)

                AppState.realm.writeBlocking(RealmUpdateAction(repo, 3))

                @Suppress("UNCHECKED_CAST")
                val latestIdsRaw = Gson().fromJson<Any?>(PrefsStore.getString2(StorageKey.threeLatestPlayers), object : TypeToken<ArrayList<String>>() {}.type) as? ArrayList<String>
                // If nothing is stored or the parse yields no list, three empty ids stand in as
                // the previous list.
                val latestIds = latestIdsRaw ?: arrayListOf("", "", "")

                // Takes up to three visible ids by date then rating, and pads from the start of
                // the old list to length three; with one new id the result is the new id followed
                // by the first two old ones.
                val newLatest = repo.visiblePlayers.sortedByDateThenRating().take(3).map { it.id }.let { NumberStrings.toArrayList(it) }
                newLatest.addAll(latestIds.take(Math.max(0, 3 - newLatest.size)))
                PrefsStore.put(newLatest, StorageKey.threeLatestPlayers)

                for (player in repo.visiblePlayers) {
                    insertSortedByRating(PoolRegistry.allPlayers, player)
                }
                PrefsStore.put(repo.updateCount, StorageKey.latestUpdateNumber)
                AppServices.analytics.log("updates")
                PrefsStore.put(true, StorageKey.isNewPlayers)

                RealmMigrations.run()
                AppServices.collectionsHelper.addNew(repo.visiblePlayers)
                AppServices.collectionsHelper.colors = AppServices.collectionsHelper.colors.union(repo.visiblePlayers.map { it.color }.toSet()).toHashSet()
                // Only visible players that have an entry in PoolRegistry.counts are added to the
                // available pool and marked owned.
                val playersToAdd = repo.visiblePlayers.filter { PoolRegistry.counts.get(it.id) != null }
                if (playersToAdd.isNotEmpty()) {
                    PoolRegistry.availablePlayers.addAll(playersToAdd)
                    sortInPlace(PoolRegistry.availablePlayers)
                    AppServices.collectionsHelper.addOwned(playersToAdd)
                }
                // With no visible players this yields -1, so the stored maximum is only ever
                // raised, never lowered.
                val maxRating = repo.visiblePlayers.maxByOrNull { it.rating }?.rating ?: -1
                if (maxRating > PoolRegistry.maxRating) {
                    PoolRegistry.maxRating = maxRating
                }

                PlayerRepository.distributePlayers(repo.visiblePlayers)
                repo.categorizePlayers(repo.visiblePlayers)
                // The UI refresh runs only while a main menu fragment exists.
                if (AppServices.mainMenuFragment != null) {
                    AppServices.stats.refresh()
                    AppServices.mainMenuFragment?.refreshCounters()
                    AppServices.mainMenuFragment?.refreshNewPlayers(true)
                    // The My Cards list is rebuilt only when that screen was last shown in
                    // latest-players mode and already has cards, sorted by date or by rating to
                    // match the current sort mode.
                    if (AppState.lastValue == "MyCards" && AppState.mode == GameMode.latestPlayers && AppServices.myCardsHelper.cards.isNotEmpty()) {
                        AppServices.myCardsHelper.cards = if (AppState.tokenModel.mode == SortMode.date) {
                            PoolRegistry.allPlayers.sortedByDateThenRating()
                        } else {
                            sortDescending(PoolRegistry.allPlayers)
                        }
                        val adapter = AppServices.myCardsHelper.adapter
                        val sortField = AppState.tokenModel
                        val filtered = sortField.applyTo(AppServices.myCardsHelper.cards)
                        adapter.players = filtered
                        val myCardsList = AppServices.myCardsHelper.recyclerView
                        RecyclerUtils.refresh(myCardsList, false, null, null, 7)
                    }
                    // The cards popup appears only when the stored launch count exceeds 1; if the
                    // menu is not active, a flag defers it.
                    if (PrefsStore.getInt(6, StorageKey.launchTimes) > 1) {
                        AppServices.mainMenuFragment?.let { mainMenu ->
                            if (mainMenu.isActive) {
                                AppServices.popupManager.show(MapTypes.cards)
                            } else {
                                mainMenu.pendingCardsPopup = true
                            }
                        }
                    }
                }

                // The updating flag is cleared before live players load; the index comes from the
                // analytics value "livePlayers" through RandomUtils.intOrDefault with 0.
                repo.isUpdating = false
                val latestIndex = RandomUtils.intOrDefault(0, AppServices.analytics.values.get("livePlayers"))
                repo.loadLivePlayers(latestIndex)
                Log.i("blah", "Finished updating in " + HandlerUtils.elapsedSince(startTime))
            }
            else -> {
                val challengeManager = context as EvoManager
                val snapshot = (payload as DocumentSnapshot?)?.data
                val evoPayloads = snapshot?.get("evos") as? List<*> ?: return
                val loadedEvos = evoPayloads.map {
                    @Suppress("UNCHECKED_CAST")
                    val raw = it as HashMap<String, Any?>
                    Evo(raw)
                }
                Log.i("blah", "Loaded Evos Standard: ${loadedEvos.map { it.name }}")

                val existingEvos = challengeManager.evos
                val evoMap = existingEvos.associateBy { it.id }
                // A loaded evo with no matching old id or with null players keeps its own;
                // otherwise it takes the old players, and the first becomes active.
                for (evo in loadedEvos) {
                    val matchingEvo = evoMap[evo.id] ?: continue
                    val matchingChallenges = matchingEvo.players ?: continue
                    evo.players = matchingChallenges
                    if (matchingChallenges.isNotEmpty()) {
                        evo.setActivePlayer(matchingChallenges[0])
                    }
                }
                challengeManager.evos = loadedEvos.toMutableList()

                // Points the selected reward model at the fresh object when its id is still
                // present.
                val updatedSelectedEvo = loadedEvos.find { it.id == AppState.rewardModel.id }
                if (updatedSelectedEvo != null) {
                    AppState.rewardModel = updatedSelectedEvo
                }

                challengeManager.evos = ListUtils.sorted(challengeManager.evos)

                challengeManager.notifyChanged()
                PrefsStore.put(updateId, StorageKey.evosStandardUpdateNumber)
                // The evos "new" flag is saved as true only when the launch count exceeds 1.
                PrefsStore.put(PrefsStore.getInt(6, StorageKey.launchTimes) > 1, StorageKey.evosStandardIsNew)

                if (AppState.lastValue == "EvosStandardMenu") {
                    AppServices.evosStandardFragment?.recyclerView?.let { RecyclerUtils.refresh(it, false, null, null, 7) }
                }
                if (AppState.lastValue == "EvosMenu") {
                    AppServices.evosFragment?.refresh()
                }

                AppServices.mainMenuFragment?.let { mainMenu ->
                    mainMenu.refreshEvos(false)
                    if (PrefsStore.getInt(6, StorageKey.launchTimes) > 1) {
                        if (mainMenu.isActive) {
                            AppServices.popupManager.show(MapTypes.newEvoStandard)
                        } else {
                            mainMenu.pendingEvoPopup = true
                        }
                    }
                }
            }
        }
    }
}
