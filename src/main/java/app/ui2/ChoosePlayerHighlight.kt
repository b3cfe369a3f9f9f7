package app.ui2

import app.ui3.setTouchEnabled

/**
 * The next step of the choose-player reveal: the highlighted cell becomes tappable and the cell
 * after it is highlighted, until the last of the cells.
 */
class ChoosePlayerHighlight(private val dialog: ChoosePlayerDialog, private val index: Int, private val kind: Int) : Runnable {
    override fun run() {
        dialog.cells[index].setTouchEnabled(true)
        if (index + 1 < dialog.cells.size) {
            dialog.highlightCell(index + 1)
        }
    }
}
