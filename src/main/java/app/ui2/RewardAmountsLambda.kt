/*
 * Tag-dispatched callback for the rewards view: tag 0 re-enables background touch, and any other
 * tag returns the rewardAmount1 to rewardAmount4 text views, found by name.
 */
package app.ui2

import android.widget.TextView
import app.ui5.getViewId
import app.ui3.setTouchEnabled

class RewardAmountsLambda(val owner: RewardsDivisionView, val tag: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (tag) {
            0 -> run {
                owner.background.setTouchEnabled(true)
                Unit
            }
            else -> Array(4) { "rewardAmount" + (it + 1) }.map { owner.findViewById<TextView>(getViewId(it)) }
        }
}
