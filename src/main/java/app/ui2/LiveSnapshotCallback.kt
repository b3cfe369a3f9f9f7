package app.ui2

import android.util.Log
import app.backup2.LivePlayersManager
import app.core.players.ids
import app.core.players.playerFromMap
import app.draft.AppServices
import app.players.PlayerLists
import app.squad.PlayerCache
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.realm.Player
import unnamed.CallbackFunction

/**
 * The live players document of the level has loaded (kind 5, for LivePlayersManager). The live
 * copies of players the database knows replace the stored ones, their ids and the update number
 * are kept, and players now coloured showdown_plus move from the showdown list of the collection
 * stats to their own, kept sorted by rating.
 */
class LiveSnapshotCallback(val target: Any, val kind: Int) : (DocumentSnapshot?) -> Unit {
    override fun invoke(snapshot: DocumentSnapshot?) {
        val manager = target as LivePlayersManager
        @Suppress("UNCHECKED_CAST")
        val results = snapshot?.data?.get("players") as? List<Map<String, Any?>> ?: return
        val players = results.mapNotNull { playerFromMap(it) }
        val playersToUpdate = players.filter { Player.findById(it.id) != null }
        Log.i("blah", "Loaded ${players.size} live players, ${playersToUpdate.size} to update")
        manager.liveIds = players.ids()
        PreferenceStore.put(manager.liveIds, StorageKey.livePlayersIds)
        manager.currentPlayers = playersToUpdate
        PlayerCache.realm().writeBlocking(CallbackFunction(manager, 6))
        val updated = playersToUpdate.associateBy { it.id }
        for ((index, player) in PlayerCache.players.withIndex()) {
            updated[player.id]?.let { PlayerCache.players[index] = it }
        }
        PreferenceStore.put(manager.liveUpdateNumber, StorageKey.livePlayersUpdateNumber)
        val plusPlayers = playersToUpdate.filter { it.color == "showdown_plus" }
        if (plusPlayers.isNotEmpty()) {
            val byColor = AppServices.collectionStats.getPlayersByName()
            val counts = AppServices.collectionStats.getNameCounts()
            val plusIds = plusPlayers.ids().toSet()
            val before = byColor["showdown"]?.size ?: 0
            byColor["showdown"]?.removeAll { it.id in plusIds }
            counts["showdown"] = (counts["showdown"] ?: 0) - (before - (byColor["showdown"]?.size ?: 0))
            byColor.getOrPut("showdown_plus") { ArrayList() }.addAll(plusPlayers)
            byColor["showdown_plus"]?.let { PlayerLists.sortPlayers(it) }
            counts["showdown_plus"] = (counts["showdown_plus"] ?: 0) + plusPlayers.size
            AppState.playerPoolsChanged = true
        }
        AppServices.updateTracker().markLoaded("livePlayers")
        manager.loading = false
    }
}
