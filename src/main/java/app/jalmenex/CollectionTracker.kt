package app.jalmenex

import app.backup2.CardSync
import app.draft.AppServices
import app.owned.OwnedCount
import app.squad.PlayerCache
import com.jaldavan.madfut.realm.Player

/** Puts the cards a pack gave into the club: the owned counts CardSync saves, and the collection stats. */
class CollectionTracker {
    /**
     * Each player joins the club once per copy pulled (copies holds the count by card id, 1 when
     * absent). A card not owned yet is added with count 0, one copy and no duplicate, and counts in
     * the collection stats; each further copy adds 1 to the duplicates. The owned counts are saved
     * at the end.
     */
    fun record(players: List<Player>, copies: Map<String, Int>) {
        val owned = PlayerCache.ownedIds()
        for (player in players) {
            val pulled = copies[player.id] ?: 1
            val entry = owned[player.id]
            if (entry == null) {
                owned[player.id] = OwnedCount(pulled - 1)
                AppServices.collectionStats.addOwnedPlayer(player)
            } else {
                entry.count = entry.count + pulled
            }
        }
        CardSync.saveMyIds()
    }
}
