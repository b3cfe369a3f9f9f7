/*
 * Groups three RewardsDialog actions chosen by caseIndex: hide the background, return the reward
 * image, or collect the description labels.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.ui3.setInvisible
import app.ui3.viewId
import com.jaldavan.madfut.R

class RewardLabelsAction(private val owner: RewardsDialog, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            owner.backgroundView.setInvisible(true)
            Unit
        }
        1 -> owner.findViewById<ImageView>(R.id.reward_image)
        else -> {
            // Names run rewardDescription1 to rewardDescription3 and are turned into ids through
            // viewId. The returned list holds the three TextViews in that order.
            val names = Array(3) { "rewardDescription${it + 1}" }
            val labels = ArrayList<TextView>(3)
            for (name in names) {
                labels.add(owner.findViewById(name.viewId))
            }
            labels
        }
    }
}
