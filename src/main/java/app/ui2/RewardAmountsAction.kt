/*
 * Two RewardPopupView callbacks chosen by kind. Kind 0 turns touch back on for the background. Any
 * other kind resolves the four labels named rewardAmount1 to rewardAmount4 and returns them in
 * suffix order.
 */
package app.ui2

import android.widget.TextView
import app.ui5.getViewId
import app.ui3.setTouchEnabled

class RewardAmountsAction(
    val arg: RewardPopupView,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // RewardCoversAction posts this kind when its row fades finish, so the background
                // takes touches only after the reveal.
                this.arg.background.setTouchEnabled(true)
                Unit
            }

            else -> {
                var i = 0
                val j = 4
                val names = Array(j) { "" }
                while (i < j) {
                    names[i] = "rewardAmount" + (i + 1)
                    ++i
                }
                val labels = ArrayList<TextView>(names.size)
                i = 0

                while (i < j) {
                    val name = names[i]
                    val viewId = getViewId(name)
                    labels.add(this.arg.findViewById(viewId))
                    ++i
                }
                labels
            }
        }
}
