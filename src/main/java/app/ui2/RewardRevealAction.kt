/*
 * Reveals four reward rows in a staggered fade and then lets the reward buttons take touches.
 */
package app.ui2

import android.view.View
import app.market.FragmentNavigator
import app.ui3.fade
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

// Looks up a view or reveals the rewards of the reward dialog, chosen by index.
class RewardRevealAction(private val view: RewardDialog, private val actionIndex: Int) : () -> Any? {

    override fun invoke(): Any? = with(view) {
        when(actionIndex) {
        0 -> findViewById<View>(R.id.rewardButtons)
        else -> {
            val duration = 600
            for (i in 0 until 4) {
                // Row i starts at 300 + 300 * i ms, so 300, 600, 900 and 1200 ms; with 600 ms
                // fades, the last row finishes at 1800 ms.
                rewardAmounts[i].fade(duration, 300 + 300 * i)
                rewardNames[i].fade(duration, 300 + 300 * i)
                rewardImages[i].fade(duration, 300 + 300 * i)
            }
            // The buttons accept touches only once the last row has finished fading in.
            FragmentNavigator.runDelayed(1800) {
                rewardButtons.setTouchEnabled(true)
            }
            Unit
        }
        }
    }
}
