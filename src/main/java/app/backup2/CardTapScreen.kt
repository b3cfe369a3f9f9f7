package app.backup2

import android.view.View
import com.jaldavan.madfut.customViews.CardSmall

/**
 * A squad screen whose placed cards CardTapHandler selects, moves and swaps: the one of the
 * current mode, AppServices.cardState() (the puzzle's, or Pack Duos', the SBC's or the sim series' squad).
 */
interface CardTapScreen {
    /** Shown while a placed card is selected; SwapOverlay hides it with the selection. */
    val deleteButton: View

    /** After a move or a swap (no card is selected then): the squad's links and chemistry counted again. */
    fun select(card: CardSmall?)
}
