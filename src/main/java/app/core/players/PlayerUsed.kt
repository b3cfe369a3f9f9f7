package app.core.players

import com.jaldavan.madfut.realm.Player

/** Whether this card's base id is already among the given base ids (picked or drawn before). */
fun Player.isUsed(baseIds: Collection<Int>): Boolean = baseId in baseIds
