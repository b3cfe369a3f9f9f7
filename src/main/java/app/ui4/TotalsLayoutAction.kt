/*
 * Zero-argument action that counts each team total up by its offset, starting from the number
 * currently shown, over a duration of top, and fades both points areas.
 */
package app.ui4

import app.ui5.TextViewAnimations
import app.ui5.fadeAlpha

class TotalsLayoutAction(
    private val owner: TeamComparisonView,
    private val leftOffset: Int,
    private val top: Int,
    private val rightOffset: Int,
) : Function0<Unit> {
    override fun invoke() {
        TextViewAnimations.animateCounter(
            textView = owner.totalLeft,
            startValue = TextViewAnimations.parseNumber(owner.totalLeft),
            endValue = TextViewAnimations.parseNumber(owner.totalLeft) + leftOffset,
            duration = top,
        )
        TextViewAnimations.animateCounter(
            textView = owner.totalRight,
            startValue = TextViewAnimations.parseNumber(owner.totalRight),
            endValue = TextViewAnimations.parseNumber(owner.totalRight) + rightOffset,
            duration = top,
        )
        // With top = 1000 the second fadeAlpha argument is 700; a top below 300 makes it negative.
        fadeAlpha(owner.sectionLtmPointsAreaLeft, 300, top - 300)
        fadeAlpha(owner.sectionLtmPointsAreaRight, 300, top - 300)
    }
}
