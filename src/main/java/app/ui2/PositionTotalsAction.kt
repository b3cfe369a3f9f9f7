/*
 * Counts the left and right totals up by their offsets, each from the number they show now, and
 * fades out both LTM points areas. The width argument is the shared length for all four
 * animations.
 */
package app.ui2

import app.ui3.TextViewUtils
import app.ui3.fadeAlphaTo

class PositionTotalsAction(
    private val layout: ZenneTecView,
    private val leftOffset: Int,
    private val width: Int,
    private val rightOffset: Int,
) : () -> Unit {
    override fun invoke() {
        val duosView = layout
        val animationLength = width
        val totalLeftStart = TextViewUtils.intValue(duosView.totalLeft)
        // The end value is the current shown number plus the offset; for example, 40 with
        // leftOffset 15 counts to 55.
        val totalLeftEnd = TextViewUtils.intValue(duosView.totalLeft) + leftOffset
        val totalLeftTextView = duosView.totalLeft
        TextViewUtils.animateValue(totalLeftTextView, totalLeftStart, totalLeftEnd, animationLength, null, null)
        val totalRightStart = TextViewUtils.intValue(duosView.totalRight)
        val totalRightEnd = TextViewUtils.intValue(duosView.totalRight) + rightOffset
        val totalRightTextView = duosView.totalRight
        TextViewUtils.animateValue(totalRightTextView, totalRightStart, totalRightEnd, animationLength, null, null)
        val sectionLtmPointsAreaLeftView = duosView.sectionLtmPointsAreaLeft
        // The fade takes 300 and starts at animationLength − 300, so with a width of 1000 it
        // begins at 700 and ends with the counters at 1000.
        fadeAlphaTo(sectionLtmPointsAreaLeftView, 300, animationLength - 300, null, 0.0f, false, null)
        val sectionLtmPointsAreaRightView = duosView.sectionLtmPointsAreaRight
        fadeAlphaTo(sectionLtmPointsAreaRightView, 300, animationLength - 300, null, 0.0f, false, null)
    }
}
