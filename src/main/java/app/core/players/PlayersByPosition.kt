package app.core.players

import app.squad.PlayerCache
import com.jaldavan.madfut.realm.Player

/** The standard players of each position, as CardSync sorts them into PlayerCache when it loads the year's players. */
fun playersByPosition(): Map<String, List<Player>> = PlayerCache.pickPlayersByPosition()
