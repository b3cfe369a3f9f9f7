/*
 * Loads player update documents and the live players document from Firestore and files new players
 * into the shared caches. loadUpdate hands each "updates" document to UpdateCallback.
 * UpdateCallback adds the players to updatedPlayers and removes the number from pendingUpdates.
 * When the set is empty, it merges the players, calls addToPackPools and addToCategories, and then
 * calls loadLivePlayers. Both loaders return without doing anything unless the current level is
 * the latest one.
 */
package app.backup2

import app.squad.PlayerCache
import app.core.players.ids
import app.core.players.insertSortedByRating
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.tasks.SuccessListener
import app.typeref.TypeToken
import app.ui2.LiveSnapshotCallback
import app.ui5.PreferenceStore
import com.jaldavan.madfut.realm.Player

class LivePlayersManager {

    var updateNumber: Int = 0
    /**
     * Holds the rare gold players whose totw equals PlayerCache.maxRating. It is computed in init
     * and again after each addToCategories.
     */
    var newestPlayers: Any = emptyList<Player>()
    /**
     * UpdateCallback merges everything as soon as this set becomes empty, so every number has to
     * be in it before the first response arrives.
     */
    var pendingUpdates = HashSet<Int>()
    /**
     * Collects the players of every loaded update, across all update numbers, before they are
     * deduplicated.
     */
    val updatedPlayers = arrayListOf<Player>()
    /**
     * UpdateCallback sets this to the merged players that are not yet found in the database.
     */
    var currentPlayers: List<Player> = emptyList()
    /**
     * Set true when the live players fetch starts. UpdateCallback sets it false before it calls
     * loadLivePlayers.
     */
    var loading: Boolean = false
    var liveIds: List<String>

    var pendingNumber: Int = 0
    var liveUpdateNumber: Int = 0

    init {
        // The stored JSON list of ids for this level. A null parse result falls back to an empty
        // list.
        liveIds = AppState.gson.fromJson<List<String>>(
            PreferenceStore.getString2(StorageKey.livePlayersIds, AppState.level),
            LivePlayersTypeToken().type,
        ) ?: emptyList()
        newestPlayers = PlayerCache.rareGoldPlayers().filter { it.totw == PlayerCache.maxRating }
    }

    fun loadLivePlayers(updateNumber: Int) {
        if (!AppState.isLatestLevel()) return
        this.liveUpdateNumber = updateNumber
        // Fetches only when the stored number is lower than the requested one. Example: stored 4
        // and requested 5 starts a fetch, while stored 5 only marks "livePlayers" as loaded.
        if (PreferenceStore.getInt(StorageKey.livePlayersUpdateNumber, null, 6) < this.liveUpdateNumber) {
            loading = true
            AppState.getFirestore().collection("livePlayers").document(AppState.level.toString()).get()
                .addOnSuccessListener(LiveSnapshotCallback(this, 5)::invoke)
        } else {
            AppServices.updateTracker().markLoaded("livePlayers")
        }
    }

    fun loadUpdate(number: Int) {
        if (!AppState.isLatestLevel()) return
        // The document id is "27_" plus the number, so update 12 reads "27_12". Kind 0 sends the
        // result to the player-update branch.
        val ref = AppState.getFirestore().collection("updates").document("27_" + number).get()
        val callback = UpdateCallback(number, 0, this)
        ref.addOnSuccessListener(SuccessListener(callback, 2))
    }

    /**
     * The first matching branch wins, so order matters. Example: an 80-rated rare UCL card goes to
     * rareGoldPlayers, not limitedPlayers. Players outside the catalog are skipped.
     */
    fun addToCategories(players: List<Player>) {
        for (player in players) {
            if (!player.isStandardPack()) continue
            if (player.rating() >= 75 && player.isRare()) PlayerCache.rareGoldPlayers().insertSortedByRating(player)
            else if (player.isLimited()) PlayerCache.limitedPlayers().insertSortedByRating(player)
            else if (player.isIcon()) PlayerCache.iconPlayers().insertSortedByRating(player)
            else if (player.rating() >= 75) PlayerCache.goldPlayers().insertSortedByRating(player)
            else if (player.cardType() == "rare_silver" || player.cardType() == "silver") PlayerCache.silverPlayers().insertSortedByRating(player)
            else if (player.rating() >= 65) PlayerCache.midRatedPlayers().insertSortedByRating(player)
            else if (player.rating() <= 64) PlayerCache.lowRatedPlayers().insertSortedByRating(player)
        }
        // Recomputed because the loop may have added rare gold players at the current maxRating.
        newestPlayers = PlayerCache.rareGoldPlayers().filter { it.totw == PlayerCache.maxRating }
    }

    companion object {
        fun latestThreePlayers(): ArrayList<Player> {
            // A stored value that is not a list of strings gives an empty result. It reads the ids
            // that UpdateCallback writes under threeLatestPlayers.
            val raw = (AppState.gson.fromJson<Any?>(
                PreferenceStore.getString2(StorageKey.threeLatestPlayers, AppState.level),
                LivePlayersTypeToken().type,
            ) as? List<String>).orEmpty()
            return raw.mapTo(ArrayList(raw.size)) { Player.fromId(it) }
        }

        fun addToPackPools(players: List<Player>) {
            // Keeps the squad-battles-only players whose id is among the last three reward players
            // of any challenge. The reward list is rebuilt for each player checked.
            val rewardPlayerIds = players.filter { player ->
                if (!player.isSquadBattlesOnly()) return@filter false
                AppServices.challengeManager()
                val rewards = ArrayList<Player>()
                for (challenge in AppServices.challengeManager().challenges()) {
                    rewards.addAll(challenge.rewardPlayers.takeLast(3))
                }
                rewards.ids().toSet().contains(player.id())
            }.ids().toSet()
            // Promo players with these card types stay out of promoByPosition and go to the rating
            // tiers instead.
            val excluded = setOf("best_xi", "sbc_premium", "objectives", "hall_of_fut", "hall_of_fut_upgraded")
            for (player in players.reversed()) {
                // Limited, icon and hidden players are skipped. So are squad-battles-only players
                // that are not challenge rewards, and players that are neither in packs nor rare.
                val excludedFromPools = player.isLimited() || player.isIcon() || player.isHidden() ||
                        (player.isSquadBattlesOnly() && player.id() !in rewardPlayerIds) || (!player.isInPacks() && !player.isRare())
                if (excludedFromPools) continue
                // The !! throws if iconByPosition has no list for the player's position.
                if (player.rating() <= 74) PlayerCache.iconByPosition[player.position()]!!.add(player)
                else if (player.isSpecialLeague()) PlayerCache.highRatedByPosition[player.position()]!!.add(player)
                else if (player.isPromo && player.cardType() !in excluded) PlayerCache.promoByPosition[player.position()]!!.add(player)
                else {
                    var inserted = false
                    // A tier takes the player unless it is rated below that tier's last player
                    for (key in arrayOf("best", "good", "normal")) {
                        val existing = AppServices.packPool().tiersByPosition()[player.position()]?.get(key)?.lastOrNull()
                        // Example: if the last "best" player is rated 85, an 86 joins "best". An
                        // 80 goes on to "good", and an empty tier takes any player.
                        if (existing == null || player.rating() >= (AppServices.packPool().tiersByPosition()[player.position()]?.get(key)?.lastOrNull()?.rating() ?: 0)) {
                            AppServices.packPool().tiersByPosition()[player.position()]?.get(key)?.add(player)
                            inserted = true
                            break
                        }
                    }
                    // If the position has no tier map, the safe calls make this add do nothing.
                    if (!inserted) AppServices.packPool().tiersByPosition()[player.position()]?.get("bad")?.add(player)
                }
            }
        }
    }

    class LivePlayersTypeToken : TypeToken<List<String>>()
}
