/*
 * Handles a Firestore document result for either player updates or the dotd week. Kind 0 casts
 * owner to LivePlayersManager and any other kind casts it to DotdManager. For kind 0, each
 * update's players are stamped with the update number and collected. Once the last pending number
 * arrives, the merged new players are stored, added to the caches, collections and pack pools, the
 * menus are refreshed and the live players load follows. The other kind builds the days and daily
 * cups, persists them, sets the current dotd, and then opens the dotd view or notifies that it has
 * loaded.
 */
package app.backup2

import android.util.Log
import app.ui3.HandlerUtils
import unnamed.CallbackFunction
import app.util.ValueConverter
import app.core.players.DbSeedFunction as Level27Transaction
import app.core.players.insertSortedByRating
import app.core.players.playerFromMap
import app.core.players.sortByDateThenRating
import app.core.players.sortByRatingDescending
import app.core.players.sortByDefaultOrder
import app.dotd.DotdDay
import app.dotd.DotdManager
import app.content.GaldeRex
import app.match.GaldeRexManager
import app.squad.SectionViewController
import app.draft.AppServices
import app.squad.PlayerCache
import app.state.AppState
import app.model.SortMode as DateMode
import app.state.GameMode
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.fadeInLoadingDefault
import app.util.ArrayListFactory
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.realm.Player

/**
 * number is the update or week number. An owner whose type does not match kind makes the cast
 * throw.
 */
class UpdateCallback(
    val number: Int,
    val kind: Int,
    val owner: Any,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val mgr = owner as LivePlayersManager
                val found = mgr.updatedPlayers
                val doc = result as DocumentSnapshot?
                if (!AppState.isLatestLevel()) return
                // A missing document or "players" field returns before the number leaves
                // pendingUpdates, so the merge does not run.
                val playerMaps = doc?.data?.get("players") as? List<HashMap<String, Any?>> ?: return
                val players = ArrayList<Player>()
                for (m in playerMaps) {
                    // Maps that playerFromMap turns into null are dropped.
                    playerFromMap(m)?.let(players::add)
                }
                // updateOrder is the key that RankComparator(0) sorts by below.
                for (player in players) player.updateOrder = number
                Log.i("blah", "Loaded update ".let { it + number } + ", # of players: ".let { it + players.size } + ", names: ".let { it + players.map { p -> p.displayName() } })
                found.addAll(players)
                mgr.pendingUpdates.remove(number)
                if (mgr.pendingUpdates.isEmpty() && AppState.isLatestLevel()) {
                    val start = System.currentTimeMillis()
                    // Sorted oldest update first, then reversed. Example: a player in updates 3
                    // and 5 keeps the update-5 copy, because distinctBy keeps the first
                    // occurrence.
                    found.sortWith(RankComparator(0))
                    // Newest update first, so the latest version of each player is kept
                    val distinct = found.reversed().distinctBy { it.id() }
                    // Players that are already found by id in the database are left out.
                    val newOnly = distinct.filter { Player.findById(it.id()) == null }
                    mgr.currentPlayers = newOnly.sortByDefaultOrder()
                    PlayerCache.realm().writeBlocking(CallbackFunction(mgr, 6))
                    val raw = AppState.gson.fromJson<Any?>(
                        PreferenceStore.getString2(StorageKey.threeLatestPlayers, AppState.level),
                        LivePlayersManager.LivePlayersTypeToken().type,
                    )
                    val existing: ArrayList<String> =
                        (raw as? ArrayList<String>) ?: arrayListOf("", "", "")
                    val topThree = mgr.currentPlayers.sortByDateThenRating().take(3).map { it.id() }
                    val latestThree = ArrayListFactory.copyOf(topThree)
                    // Example: one new id and a stored list ["a","b","c"] give [new,"a","b"].
                    // Three new ids keep none of the stored ones.
                    latestThree.addAll(existing.take(maxOf(0, 3 - latestThree.size)))
                    PreferenceStore.putDefault(latestThree, StorageKey.threeLatestPlayers)
                    for (player in mgr.currentPlayers) PlayerCache.allPlayers().insertSortedByRating(player)
                    // Stores the manager's updateNumber field, not this callback's number.
                    PreferenceStore.putDefault(mgr.updateNumber, StorageKey.latestUpdateNumber)
                    AppServices.updateTracker().markLoaded("updates")
                    PreferenceStore.putDefault(true, StorageKey.isNewPlayers)
                    if (AppState.level == 27) PlayerCache.realm().writeBlocking(Level27Transaction(0))
                    for (player in mgr.currentPlayers) {
                        AppServices.playerCollection().addPlayer(player)
                    }
                    // This level's colours gain every new card type, without
                    // duplicates.
                    AppServices.playerCollection().colors = AppServices.playerCollection().colors.union(mgr.currentPlayers.map { it.cardType() }.toSet()).toHashSet()
                    val upgraded = ArrayList<Player>()
                    // Players that already have an entry in PlayerCache.counts are counted as
                    // upgrades of owned cards.
                    for (p in mgr.currentPlayers) {
                        if (PlayerCache.counts[p.id()] != null) {
                            upgraded.add(p)
                        }
                    }
                    if (upgraded.isNotEmpty()) {
                        PlayerCache.availablePlayers.addAll(upgraded)
                        PlayerCache.availablePlayers.sortByRatingDescending()
                        for (p in upgraded) AppServices.playerCollection().addOwnedPlayer(p)
                    }
                    // Is -1 when there are no new players. The value only ever raises
                    // maxRating and never lowers it.
                    val highest = mgr.currentPlayers.maxByOrNull { it.totw }?.totw ?: -1
                    if (highest > PlayerCache.maxRating) PlayerCache.maxRating = highest
                    LivePlayersManager.addToPackPools(mgr.currentPlayers)
                    mgr.addToCategories(mgr.currentPlayers)
                    // The UI refresh steps run only while the main menu fragment exists.
                    if (AppServices.mainMenuFragment != null) {
                        AppServices.getAlertDialog().refresh()
                        AppServices.mainMenuFragment?.refresh()
                        AppServices.mainMenuFragment?.updateLatestCards(true)
                        // The card list is re-sorted only on the MyCards screen in latest-players
                        // mode with cards already shown.
                        if (AppState.lastValue == "MyCards" && AppState.mode == GameMode.latestPlayers && AppServices.myCardsFragment().cards.isNotEmpty()) {
                            AppServices.myCardsFragment().cards = if (AppState.tokenModel.sortType == DateMode.date) PlayerCache.allPlayers().sortByDateThenRating() else PlayerCache.allPlayers().sortByDefaultOrder()
                            AppServices.myCardsFragment().adapter().players = AppState.tokenModel.filter(AppServices.myCardsFragment().cards)
                            AppServices.myCardsFragment().recyclerView.fadeInLoadingDefault()
                        }
                        // The new cards banner comes only when the stored launch count is above 1.
                        if (PreferenceStore.getInt(StorageKey.launchTimes, null, 6) > 1) {
                            val hs = AppServices.mainMenuFragment
                            // Shows the new cards banner now if the main menu is visible; otherwise sets a flag
                            // so the menu shows it when it is shown.
                            if (hs != null && hs.isShowing) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.cards) else hs?.cardsBadge = true
                        }
                    }
                    mgr.loading = false
                    // A missing "livePlayers" version becomes 0.
                    mgr.loadLivePlayers(ValueConverter.toIntOrDefault(0, AppServices.updateTracker().versions["livePlayers"]))
                    Log.i("blah", "Finished updating in " + HandlerUtils.elapsedSince(start))
                }
            }
            else -> {
                val mgr = owner as DotdManager
                val doc = result as DocumentSnapshot?
                if (!AppState.isLatestLevel()) return
                val dotdMaps = doc?.data?.get("dotds") as? List<HashMap<String, Any?>> ?: return
                // If either field is missing, the method returns before any state changes, so
                // isFetching keeps its value.
                val dailyCupMaps = doc?.data?.get("dailyCups") as? List<HashMap<String, Any?>> ?: return
                val days = dotdMaps.map { DotdDay(it) }
                val cups = dailyCupMaps.map { GaldeRex(it) }
                // Example: week 12, cup index 2 gives id 12002.
                cups.forEachIndexed { i, cup -> cup.id = number * 1000 + i }
                Log.i("blah", "Loaded DOTD ".let { it + number } + ", dotd ids: ".let { it + days.map { d -> d.dotdId } })
                // The full list is kept per level, while dotds keeps only the last seven days, or
                // all of them if there are fewer.
                mgr.dotdsByUser[AppState.level] = days
                mgr.dotds = days.takeLast(7)
                // Needs dotds to hold an entry at getDayIndex().
                AppState.currentDotd = mgr.dotds[DotdManager.getDayIndex()]
                mgr.refreshWeek()
                mgr.weekId = number
                AppServices.galdeRexManager().cupsByLevel[AppState.level] = ArrayListFactory.copyOf(cups)
                PreferenceStore.putDefault(cups.map { it.toMap() }, StorageKey.dailyDraftCups)
                GaldeRexManager.save()
                PreferenceStore.putDefault(number, StorageKey.dotdWeekId)
                // Persists the week id, the emergency update number and the last seen dotd id
                // together with the cups.
                PreferenceStore.putDefault(mgr.emergencyUpdateNumber, StorageKey.dotdEmergencyUpdateNumber)
                AppServices.updateTracker().markLoaded("dotd")
                PreferenceStore.putDefault(AppState.currentDotd.dotdId, StorageKey.dotdLastSeenId)
                mgr.isFetching = false
                // A pending open request is served now. Otherwise a notification is sent, but only
                // when the main fragment exists.
                if (mgr.openPending) {
                    mgr.openPending = false
                    mgr.open(DotdManager.defaultTarget())
                } else if (AppServices.mainFragment != null) {
                    DotdManager.notifyLoaded()
                }
            }
        }
    }
}
