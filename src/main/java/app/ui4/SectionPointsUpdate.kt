/*
 * Shows the points just won on each side of a bingo section. Both point areas are centred
 * vertically at the stored position for index, labelled "+N", and scaled from 1 to 1.2 with a fade
 * over 300 ms.
 */
package app.ui4

import app.ui5.scaleAndFade
import app.ui5.setCenterY

class SectionPointsUpdate(
    private val section: BingoPanelHolder,
    private val index: Int,
    private val leftPoints: Int,
    private val rightPoints: Int
) : () -> Any? {
    override fun invoke() {
        val leftArea = section.sectionLtmPointsAreaLeft
        val rightArea = section.sectionLtmPointsAreaRight
        leftArea.setCenterY(section.sectionLtmPointsConstants[index].toFloat())
        rightArea.setCenterY(section.sectionLtmPointsConstants[index].toFloat())
        section.sectionLtmPointsLeft.text = "+$leftPoints"
        section.sectionLtmPointsRight.text = "+$rightPoints"
        scaleAndFade(leftArea, 1f, 1.2f, 300)
        scaleAndFade(rightArea, 1f, 1.2f, 300)
    }
}
