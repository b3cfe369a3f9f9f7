package app.core.players

import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.realm.Player

/** The player helpers of this package in the form `PlayerUtilsKt.name(...)` the Kotlin callers write. */
object PlayerUtilsKt {
    /** The players of the slots that hold one. */
    @JvmStatic fun filledSlots(cards: List<CardWithPosition>): ArrayList<Player> = filterAvailablePlayers(cards)

    /** The icons among the players of the given ids. */
    @JvmStatic fun filterIcons(ids: Collection<Any>): ArrayList<Player> = filterIconLeaguePlayers(ids.map { Player.fromId(it.toString()) })

    @JvmStatic fun playerFromMap(map: Map<String, Any?>): Player? = app.core.players.playerFromMap(map)

    @JvmStatic fun collectPlayerNames(players: Collection<Player>): ArrayList<String> = app.core.players.collectPlayerNames(players)
}
