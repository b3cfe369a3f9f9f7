/*
 * Chooses six players for the SuperRoundView cells and animates the cells in. In pack-opener mode,
 * six CardQuery draws take one special card from each fixed rating band, and a set of base ids is
 * grown after every draw. In other modes, the players come from the placed player cards plus one
 * stage-dependent extra pick. Players for which isLtm() is true are then dropped, and the list is
 * topped up to six. The shuffled list is written into the cells, and each cell is then scaled in
 * with a stagger. Any kind other than 0 only returns a child image view by id.
 */
package app.ui2

import android.widget.ImageView
import app.draft.AppServices
import app.state.GameMode
import app.model.GameStage
import app.player.utils.uniqueCardIds
import app.cards.CardQuery
import app.ui3.popIn
import app.ui5.overshootScale
import app.util.toArrayList
import app.ui4.SuperRoundView
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.realm.Player

class PackCellsAction(
    val arg: SuperRoundView,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // mode alone decides which of the two selection paths supplies the players list.
                val mode = this.arg.mode

                var players: List<Player>

                if (
                    mode == GameMode.packOpener
                ) {
                    AppServices.getPackOpenerHelperNamed()
                    // hashSet is passed to every pickPlayer call and gains each picked base id, so
                    // each later query receives all earlier picks.
                    val hashSet = HashSet<Int>()
                    val picked = ArrayList<Player>()
                    // Overall range and skill value of the query for each of the six cells
                    val ranges = listOf(
                        listOf(89, 93, 45),
                        listOf(87, 90, 55),
                        listOf(84, 88, 50),
                        listOf(84, 87, 50),
                        listOf(83, 86, 40),
                        listOf(80, 84, 40)
                    )

                    var i = 0
                    val j = 6
                    while (i < j) {
                        // Row i of ranges gives minRating, maxRating and mean. For i = 0 the query
                        // is 89 to 93 with mean 45, and for i = 5 it is 80 to 84 with mean 40.
                        val cardQuery: CardQuery = CardQuery(
                            priceLevel = "special",
                            minRating = ranges[i][0],
                            maxRating = ranges[i][1],
                            mean = ranges[i][2]
                        )
                        val pickPlayer = cardQuery.pickPlayer(hashSet)
                        picked.add(pickPlayer)
                        hashSet.add(pickPlayer.baseId)
                        i++
                    }

                    // Shuffling places the strongest band's card in a random cell instead of
                    // always the first cell.
                    players = picked.shuffled()
                } else {
                    val melreNexFragment = AppServices.getMelreNexFragment()
                    val positions = melreNexFragment.cardsWithPosition()
                    val playerCards = ArrayList<CardWithPosition>()
                    // Only entries whose card has fatalCardType "p" are kept, and their players
                    // seed the list.
                    positions.forEach {
                        if (it.card.fatalCardType == "p") {
                            playerCards.add(it)
                        }
                    }
                    val cardPlayers = ArrayList<Player>(playerCards.size)
                    playerCards.forEach {
                        val player = it.card.player
                        cardPlayers.add(player)
                    }
                    val playerList = cardPlayers.toArrayList()
                    // At stage99 the extra player is built from the helper's specialPlayerId. At
                    // any other stage, it is a pick rated 91 to 95 that receives the ids already
                    // in playerList through uniqueCardIds.
                    if (
                        AppServices.getMelreNexHelper().currentStage() == GameStage.stage99
                    ) {
                        val specialPlayerId = AppServices.getMelreNexHelper().specialPlayerId
                        val instance = Player.Companion.fromId(specialPlayerId)
                        playerList.add(instance)
                    } else {
                        val cardQuery: CardQuery = CardQuery(
                            priceLevel = "special",
                            minRating = 91,
                            maxRating = 95,
                            mean = 30
                        )
                        val pickPlayer = cardQuery
                            .pickPlayer(playerList.uniqueCardIds())
                        playerList.add(pickPlayer)
                    }

                    // LTM filtering happens after the extra pick, so an extra LTM player is also
                    // removed and replaced by a filler.
                    val nonLtmPlayers = ArrayList<Player>()
                    playerList.forEach {
                        if (!it.isLtm()) {
                            nonLtmPlayers.add(it)
                        }
                    }
                    val cellPlayers = nonLtmPlayers.toArrayList()
                    // Example: if four players remain, missing is 2 and two picks rated 88 to 92
                    // are added. If more than six remain, missing is negative and the loop adds
                    // nothing.
                    val missing = 6 - cellPlayers.size

                    var i = 0
                    while (i < missing) {
                        val cardQuery: CardQuery = CardQuery(
                            priceLevel = "special",
                            minRating = 88,
                            maxRating = 92,
                            mean = 30
                        )
                        // uniqueCardIds is recomputed on each pass, so every filler query also
                        // receives the fillers added before it.
                        val pickPlayer = cardQuery.pickPlayer(
                            cellPlayers.uniqueCardIds()
                        )
                        cellPlayers.add(pickPlayer)
                        i++
                    }
                    players = cellPlayers.shuffled()
                }

                // players[index] is read for each cell, which requires players to have at least as
                // many entries as cells. A cell with no card is skipped but still uses up its
                // index.
                for (index in this.arg.cells.indices) {
                    val card = this.arg.cells[index].getCard()
                    if (card != null) {
                        card.set(players[index])
                    }
                }

                // The third argument grows by 100 per cell: 0, 100 and so on up to 500 for six
                // cells, which staggers the animations. Each cell passes its own index to
                // BingoRoundAction as onComplete.
                for (i in this.arg.cells.indices) {
                    this.arg.cells[i].overshootScale(
                        0.5f,
                        300,
                        100 * i,
                        onComplete = BingoRoundAction(i, this.arg, 1)
                    )
                }
                Unit
            }

            else -> {
                this.arg.findViewById<ImageView>(2131297987)
            }
        }
}
