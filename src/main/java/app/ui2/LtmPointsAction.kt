/*
 * Shows the LTM points gained on each side. Both areas are centered vertically on the position
 * stored at index, labeled with a leading plus, then faded in while scaling from 1 to 1.2 over 300
 * ms.
 */
package app.ui2

import app.ui3.centerY
import app.ui3.fadeInScale

class LtmPointsAction(private val leagues: ZenneTecView, private val index: Int, private val leftPoints: Int, private val rightPoints: Int) : () -> Any? {
    override fun invoke(): Any? {
        leagues.sectionLtmPointsAreaLeft.centerY(leagues.sectionLtmPointsConstants[index])
        leagues.sectionLtmPointsAreaRight.centerY(leagues.sectionLtmPointsConstants[index])
        // For example, 250 and 0 show as +250 and +0.
        leagues.sectionLtmPointsLeft.text = "+$leftPoints"
        leagues.sectionLtmPointsRight.text = "+$rightPoints"
        val dur = 300
        fadeInScale(leagues.sectionLtmPointsAreaLeft, 1f, 1.2f, duration = dur)
        fadeInScale(leagues.sectionLtmPointsAreaRight, 1f, 1.2f, duration = dur)
        return Unit
    }

}
