/*
 * When invoked, it calls setGone(false) on the lottie of the choose-player cell at position, which
 * must be a valid index into cells.
 */
package app.ui4

import app.ui2.ChoosePlayerDialog
import app.ui5.setGone
import com.jaldavan.madfut.customViews.ChoosePlayerCell

class HideLottieAction(private val dialog: ChoosePlayerDialog, private val position: Int) : () -> Unit {

    override fun invoke() = (dialog.cells[position] as ChoosePlayerCell).lottie.setGone(false)

}
