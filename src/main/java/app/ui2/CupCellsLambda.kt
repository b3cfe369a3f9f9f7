/*
 * Handles a pick in the one-on-one view by tag: 0 handles the top row, and any other tag handles
 * the bottom row. Each branch locks and flips back every cell in its row, fades in their
 * highlights and dims the unpicked ones to 30% alpha. It then schedules the follow-up steps with
 * delayed main-thread posts, so their order depends only on the delay values.
 */
package app.ui2

import app.util.postDelayedOnMain
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.setTouchEnabled
import app.ui3.stopPulse
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne

class CupCellsLambda(val owner: GaldeRexOneOnOneView, val cell: CellGaldeRexOneOnOne, val tag: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (tag) {
            // A top cell was picked: lock the row and dim all other cells
            0 -> run {
                val duration = 800
                owner.topCells.forEach {
                    // Touch is turned off first so that no other cell in the row can be picked
                    // while the 800 ms animations run.
                    it.setTouchEnabled(false)
                    stopPulse(it)
                    GaldeRexOneOnOneView.flipCard(it, false)
                }
                owner.topCells.forEach {
                    fadeAlpha(it.highlight, duration, makeVisible = true)
                }
                owner.topCells.forEach {
                    if (it != cell) {
                        fadeAlphaTo(it, duration, alpha = 0.3f)
                    }
                }
                // The highlight waits 1100 ms, until the 800 ms fades are done, and the round
                // callback follows at 2000 ms.
                postDelayedOnMain(1100, { owner.oneOnOneHighlight(cell, true) })
                postDelayedOnMain(2000, GaldeRexRoundLambda(owner, 0))
                Unit
            }
            // A bottom cell was picked: same for the bottom row
            else -> run {
                val duration = 800
                owner.bottomCells.forEach {
                    it.setTouchEnabled(false)
                    stopPulse(it)
                    GaldeRexOneOnOneView.flipCard(it, false)
                }
                owner.bottomCells.forEach {
                    fadeAlpha(it.highlight, duration, makeVisible = true)
                }
                owner.bottomCells.forEach {
                    if (it != cell) {
                        fadeAlphaTo(it, duration, alpha = 0.3f)
                    }
                }
                postDelayedOnMain(1100, { owner.oneOnOneHighlight(cell, false) })
                // The bottom branch posts no round callback. It schedules the reveal at 2500 ms
                // and the result at 6000 ms.
                postDelayedOnMain(2500, GaldeRexRevealLambda(owner, 0))
                postDelayedOnMain(6000, GaldeRexResultLambda(owner, 1))
                Unit
            }
        }
}
