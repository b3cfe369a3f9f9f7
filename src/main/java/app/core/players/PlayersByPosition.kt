package app.core.players

import app.squad.PlayerCache
import com.jaldavan.madfut.realm.Player

/** The standard players of each position, as DatabaseHelper sorts them into PlayerCache. */
fun playersByPosition(): Map<String, List<Player>> = PlayerCache.standardByPosition
