/*
 * Shows the points gained at one LTM step on both sides of TeamComparisonView. The two point areas
 * move to the height stored for index, and the labels show the gains with a plus sign. Both areas
 * then scale from 1 to 1.2 with a fade over 300 ms.
 */
package app.ui4

import app.ui5.setCenterY
import app.ui5.scaleAndFade

class LtmPointsAction(
    private val screen: TeamComparisonView,
    private val index: Int,
    private val leftPoints: Int,
    private val rightPoints: Int
) : () -> Unit {

    override fun invoke() {

        with(screen) {
            sectionLtmPointsAreaLeft.setCenterY(sectionLtmPointsConstants[index])
            sectionLtmPointsAreaRight.setCenterY(sectionLtmPointsConstants[index])

            sectionLtmPointsLeft.text = "+$leftPoints"
            sectionLtmPointsRight.text = "+$rightPoints"

            scaleAndFade(
                sectionLtmPointsAreaLeft,
                start = 1f,
                end = 1.2f,
                duration = 300
            )
            scaleAndFade(
                sectionLtmPointsAreaRight,
                start = 1f,
                end = 1.2f,
                duration = 300
            )
        }
    }

}
