/*
 * A callable that moves each BingoPanelHolder total from its shown number by leftOffset or
 * rightOffset, with width passed as the counter length, and fades both points areas after width -
 * 300 ms, so width 1000 delays the fades by 700.
 */
package app.ui4

import app.ui5.animateCounter
import app.ui5.fadeAlpha
import app.ui5.TextViewAnimations.parseNumber

class TotalsLayoutUpdater(val totals: BingoPanelHolder, val leftOffset: Int, val width: Int, val rightOffset: Int) : () -> Unit {
    override fun invoke() {
        totals.totalLeft.animateCounter(parseNumber(totals.totalLeft), parseNumber(totals.totalLeft) + leftOffset, width)
        totals.totalRight.animateCounter(parseNumber(totals.totalRight), parseNumber(totals.totalRight) + rightOffset, width)
        totals.sectionLtmPointsAreaLeft.fadeAlpha(duration = 300, startDelay = width - 300)
        totals.sectionLtmPointsAreaRight.fadeAlpha(duration = 300, startDelay = width - 300)
    }
}
