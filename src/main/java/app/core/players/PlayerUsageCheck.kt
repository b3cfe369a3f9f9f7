package app.core.players

import com.jaldavan.madfut.realm.Player

/**
 * Whether a player is already taken: the squad builders keep the taken players' base ids (or,
 * for a partner's squad, their string ids, and for the fatal modes' AI lineup, LineupBuilder3,
 * their item ids) in a set.
 */
object PlayerUsageCheck {
    @JvmStatic
    fun isUsed(player: Player, usedIds: Collection<*>): Boolean =
        usedIds.contains(player.baseId) || usedIds.contains(player.id)
            || usedIds.contains(player.itemId)
}
