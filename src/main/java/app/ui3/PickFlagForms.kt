package app.ui3

import app.telderix.MelreNexFragment
import app.telderix.PlayerPickFragment
import app.ui2.ChoosePlayerDialog
import app.zalbedor.ZalbeDorFragment
import com.jaldavan.madfut.realm.Player

// Names the app/ui3 views and runnables call that no file declared, written from their callers.

/** The player the pick screen's held preview shows: the one picked on it. */
val PlayerPickFragment.nationFilter: Player get() = pickedPlayer

/** The RTG squad screen, opened for the preview, holds the previewed player as its selected one. */
fun MelreNexFragment.setFilter(player: Player) {
    selectedPlayer = player
}

/** In the cell-choosing mode (flagSmallK) a chosen cell is the pick the dialog records since it opened. */
val ChoosePlayerDialog.cellChosen: Boolean get() = playerChosen

/** The user's side has finished its squad, so its turn timer takes no bonus. */
val ZalbeDorFragment.locked: Boolean get() = leftFinished
