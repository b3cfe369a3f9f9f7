/*
 * Runnable that makes one cell of the owner dialog interactive, then highlights the next cell, or
 * marks animating finished from index 5 on.
 */
package app.ui4

import app.ui2.ChoosePlayerDialog
import app.ui5.isInteractive

class CellRevealTask(
    private val owner: ChoosePlayerDialog,
    private val index: Int,
) : Runnable {
    override fun run() {
        val targetCell = owner.cells[index]
        targetCell.isInteractive = true
        if (index <= 4) {
            owner.highlightCell(index + 1)
        } else {
            owner.finishedAnimating = true
        }
    }
}
