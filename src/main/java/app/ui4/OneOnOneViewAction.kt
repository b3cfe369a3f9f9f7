package app.ui4

import app.ui5.fadeAlpha
import app.ui5.fadeTo
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne

/**
 * The one-on-one dialog's step after a bottom cell is picked (kind 0): the picked card goes into
 * the right card, as CardSlotUpdateTask kind 0 puts a top cell's card into the left one.
 */
class OneOnOneViewAction(
    val kind: Int,
    val dialog: GaldeRexOneOnOneDialog,
    val cell: CellGaldeRexOneOnOne,
) : () -> Unit {
    override fun invoke() {
        dialog.cardRight.set(cell.card.player)
        dialog.emptyCardRight.fadeAlpha(300)
        dialog.cardRight.fadeTo(500)
    }
}
