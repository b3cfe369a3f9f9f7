/*
 * By id, either looks up the four labels rewardAmount1 to rewardAmount4 on a RewardDialog or
 * re-enables touch on its background.
 */
package app.ui2

import android.widget.TextView
import app.ui3.setTouchEnabled

class RewardsLabelsLazy(private val receiver: RewardDialog, private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (id) {
		
        0 -> { 
			val labelNames = Array(4) { "rewardAmount" + (it + 1) }
			labelNames.map { receiver.findViewById<TextView>(res.getIdByName(it)) }
		}
		
        else -> {
			receiver.backgroundView.setTouchEnabled(true)
			Unit
		}
		
	}
}
