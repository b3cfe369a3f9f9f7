package app.events

import com.jaldavan.madfut.realm.Player

/** The player pick's form of EventBus.post: the picked cards go into the club (copies by card id, 1 when absent). */
fun emitPlayerModificationEvent(players: List<Player>, copies: Map<String, Int>) = EventBus.post(players, copies)
