package app.services

import app.draft.AppServices
import com.jaldavan.madfut.realm.Player

/** Opens the player details dialog for a tapped card; with the card's list cell, quick sell is offered. */
fun showPlayerDetails(player: Player, cell: app.ui2.CardListAdapter.CardViewHolder? = null) = AppServices.playerCardDialog.show(player, cell)
