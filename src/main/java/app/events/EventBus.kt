package app.events

import app.draft.AppServices
import com.jaldavan.madfut.realm.Player

/** Where a reward's cards are handed on once drawn: into the club, as a pack's pulls are. */
object EventBus {
    /** copies holds the count by card id (1 when absent). */
    fun post(players: List<Player>, copies: Map<String, Int>) = AppServices.collectionTracker.record(players, copies)
}
