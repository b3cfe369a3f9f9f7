/*
 * Moves the indicator's worm between dots as the pager scrolls. It combines the position and the
 * scroll fraction, finds the two dots on either side, then animates the worm's left edge and
 * width. Near either dot it covers one dot. Between the two it stretches from the left dot to the
 * right dot. It keeps the last pair of dot indices so the next update can walk the dots passed
 * over since then.
 */
package app.ui

import android.view.ViewGroup
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

class WormConnectorTracker(val indicator: WormDotsIndicator) {

    /**
     * Right and left dot indices from the last update; -1 means no update has happened yet.
     */
    var highIndex = -1

    var lowIndex = -1

    fun updateDotPositions(dotsWidthFactor: Float, position: Int)
    {
        // For example, position 2 with a fraction of 0.25 gives 2.25: left dot 2, right dot 3,
        // progress 0.25.
        var selectingPosition = position + dotsWidthFactor
        val lastIndex = (indicator.a.size - 1).toFloat()
        // At the last dot the value is pulled just below it, so a right neighbour exists. With
        // five dots, 4.0 becomes 3.9999, which gives dots 3 and 4.
        if (selectingPosition == lastIndex) {
            selectingPosition = lastIndex - 0.0001f
        }
        val leftDotPosition = selectingPosition.toInt()
        val rightDotPosition = leftDotPosition + 1
        // Positions past the last dot or below zero leave the worm and the stored indices
        // unchanged.
        if (rightDotPosition > lastIndex || leftDotPosition < 0) return
        val progress = selectingPosition % 1
        val dots = indicator
        val leftDot = (dots.a[leftDotPosition].parent as ViewGroup).left.toFloat()
        val rightDot: Float = (dots.a[if (rightDotPosition == -1) leftDotPosition else rightDotPosition].parent as ViewGroup).left.toFloat()
        val width: Float
        val left: Float
        // A progress of exactly 0.1 matches the first range. For example, dots at 40 and 80, a dot
        // size of 16 and progress 0.25 give left 40 and width 56.
        if (progress in 0f..0.1f) {
            left = leftDot
            width = dots.getDotsSize()
        } else if (progress in 0.1f..0.9f) {
            left = leftDot
            width = dots.getDotsSize() + (rightDot - left)
        } else {
            left = rightDot
            width = dots.getDotsSize()
        }
        // Each animation is skipped if its animator is null.
        dots.v?.animateTo(left)
        dots.w?.animateTo(width)
        if (lowIndex != -1) {
            // the dots passed over since the last update are visited without being changed
            if (leftDotPosition > lowIndex) {
                val startColorIndex = lowIndex
                for (i in startColorIndex until leftDotPosition)
                    {}
            }
            if (rightDotPosition < highIndex) {
                val endColorIndex = leftDotPosition + 2
                for (i in endColorIndex..highIndex)
                    {}
            }
        }
        // Stored only when the range check passed, for comparison on the next call.
        highIndex = rightDotPosition
        lowIndex = leftDotPosition
    }
}
