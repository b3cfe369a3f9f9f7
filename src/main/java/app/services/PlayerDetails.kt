package app.services

import app.draft.AppServices
import com.jaldavan.madfut.realm.Player

/** Opens the player details dialog for a tapped card. */
fun showPlayerDetails(player: Player) = AppServices.playerCardDialog.show(player)
