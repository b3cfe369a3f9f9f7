/*
 * Two steps animate a team comparison's section points; they share the view's left and right
 * points areas. One places both areas at the section's y and pops them in, and the other counts
 * each side's total up by those points and fades the areas out.
 */
package app.ui4

import app.ui5.TextViewAnimations.parseNumber
import app.ui5.animateCounter
import app.ui5.fadeAlpha
import app.ui5.scaleAndFade
import app.ui5.setCenterY

/** Shows the section's points on both sides, centred at the section's y. */
class ShowSectionPointsAction(
    val view: TeamComparisonView,
    val index: Int,
    val leftPoints: Int,
    val rightPoints: Int
) : () -> Unit {
    override fun invoke() {
        val leftArea = view.sectionLtmPointsAreaLeft
        val rightArea = view.sectionLtmPointsAreaRight
        // Both areas take the same y from sectionLtmPointsConstants, so index must be valid for
        // that list.
        leftArea.setCenterY(view.sectionLtmPointsConstants[index])
        rightArea.setCenterY(view.sectionLtmPointsConstants[index])
        view.sectionLtmPointsLeft.text = "+$leftPoints"
        view.sectionLtmPointsRight.text = "+$rightPoints"
        // Full alpha at 1.2 scale over 300 ms.
        scaleAndFade(leftArea, 1f, 1.2f, 300)
        scaleAndFade(rightArea, 1f, 1.2f, 300)
    }
}

/** Counts both totals up by the section's points over duration ms, then fades the points out. */
class CountSectionPointsAction(
    val view: TeamComparisonView,
    val leftPoints: Int,
    val duration: Int,
    val rightPoints: Int
) : () -> Unit {
    override fun invoke() {
        // The count starts from the total as displayed, so 40 with leftPoints 5 counts to 45.
        view.totalLeft.animateCounter(parseNumber(view.totalLeft), parseNumber(view.totalLeft) + leftPoints, duration)
        view.totalRight.animateCounter(parseNumber(view.totalRight), parseNumber(view.totalRight) + rightPoints, duration)
        // The delay makes the fade end with the count: a duration of 1000 starts it at 700 ms.
        view.sectionLtmPointsAreaLeft.fadeAlpha(duration = 300, startDelay = duration - 300)
        view.sectionLtmPointsAreaRight.fadeAlpha(duration = 300, startDelay = duration - 300)
    }
}
