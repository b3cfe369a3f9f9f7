/*
 * Ends a choice on the board: adds the reward view for the chosen cell, fades every other cell's
 * two layers over 1000 and its card over 300, fades the prompt label, then calls finishReveal.
 */
package app.ui4

import app.util.runDelayed
import app.sbc.postDelayed
import app.ui5.fadeAlpha
import app.ui5.fadeTo

import com.jaldavan.madfut.customViews.CellSuperRound

class RevealCellsAction(val board: SuperRoundView, val chosenCell: CellSuperRound) : () -> Unit {
    override fun invoke() {
        val duration: Int = 1000
        board.addRewardView(chosenCell)
        board.cells.forEach { cell ->
            if (cell != chosenCell) {
                fadeAlpha(cell.layer1, duration)
                fadeAlpha(cell.layer2, duration)
                cell.card?.let { card ->
                    fadeAlpha(card, 300)
                }
            }
        }
        fadeAlpha(board.tapToChooseRewardLabel, duration)
        // The delay of 1300 is longer than the 1000 fades.
        runDelayed(1300, board::finishReveal)
    }
}
