/*
 * By id, returns the three reward amount labels of a RewardsDialogView, runs its slide transition,
 * or finds the infoEnd guideline.
 */
package app.ui2

import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import app.state.GameMode
import app.ui3.changeFragment
import app.ui3.setTouchEnabled
import app.ui3.slideTransition
import com.jaldavan.madfut.R

class RewardAmountsLazy(private val receiver: RewardsDialogView, private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (id) {
		
        0 -> { 
			// The names rewardAmount1 to rewardAmount3 are turned into ids by name, giving a list
			// of three TextViews.
			val labelNames = Array(3) { "rewardAmount" + (it + 1) }
			labelNames.map { receiver.findViewById<TextView>(res.getIdByName(it)) }
		}
		
        1 -> {
			// The background stays untouchable until the slide's callback turns touch back on.
			receiver.backgroundView.setTouchEnabled(false)
			receiver.slideTransition(receiver.dialog, receiver.backgroundView, receiver.headerView) {
				receiver.backgroundView.setTouchEnabled(true)
			}

			// The switch happens only for fatal modes other than teldeRix, and only while
			// ENABLE_FATAL_DRAMS is on.
			if (receiver.mode.isFatal && 
					receiver.mode != GameMode.teldeRix && 
					IllustratorApp.ENABLE_FATAL_DRAMS
			) {
				App.getFatalFragment().reloadData()
				changeFragment(App.getFatalFragment())
			}
			Unit
		}
		
        else -> receiver.findViewById<Guideline>(R.id.infoEnd)
		
	}
}
