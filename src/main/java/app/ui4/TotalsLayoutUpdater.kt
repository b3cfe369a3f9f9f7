package app.ui4

import app.ui5.animateCounter
import app.ui5.fadeAlpha
import app.ui5.TextViewAnimations.parseNumber

/**
 * Counters run from the shown value to that value plus the offset, over `width` ms.
 */
class TotalsLayoutUpdater(val totals: BingoPanelHolder, val leftOffset: Int, val width: Int, val rightOffset: Int) : () -> Unit {
    override fun invoke() {
        totals.totalLeft.animateCounter(totals.totalLeft.parseNumber(), totals.totalLeft.parseNumber() + leftOffset, width)
        totals.totalRight.animateCounter(totals.totalRight.parseNumber(), totals.totalRight.parseNumber() + rightOffset, width)
        // Fades over the last 300 ms. For example, width 1000 gives a delay of 700.
        totals.sectionLtmPointsAreaLeft.fadeAlpha(duration = 300, delay = width - 300)
        totals.sectionLtmPointsAreaRight.fadeAlpha(duration = 300, delay = width - 300)
    }
}
