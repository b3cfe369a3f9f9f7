package app.services

import app.draft.AppServices
import com.jaldavan.madfut.realm.Player

/**
 * Opens the player details dialog for a tapped card; with the card's list cell, quick sell is offered.
 * A card picked for an evolution opens the evolution dialog instead.
 */
fun showPlayerDetails(player: Player, cell: app.ui2.CardListAdapter.CardViewHolder? = null) =
    if (app.state.AppState.mode == app.state.GameMode.evo) AppServices.evoResultView.show(player)
    else AppServices.playerCardDialog.show(player, cell)
