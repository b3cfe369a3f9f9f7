/*
 * Reveals three reward slots and looks up their views by step. Step 0 fades in each slot's amount,
 * name, image and shadow together, step 1 returns the reward cover, and any other step returns the
 * shadows as a list.
 */
package app.ui2

import android.widget.ImageView
import app.ui3.StringUtils
import app.ui3.fadeAlpha
import com.jaldavan.madfut.customViews.RewardCover

class RewardsRevealAction(private val rewards: RewardsView, private val step: Int) : () -> Any? {
    override fun invoke(): Any? = when (step) {
        0 -> {
            val dur = 600
            for (i in 0 until 3) {
                // Slots start at 300, 600 and 900 ms and each fade lasts 600 ms, so they overlap.
                // Every reward list needs at least three entries.
                val delay = 300 * (1 + i)
                fadeAlpha(rewards.rewardAmounts[i], duration = dur, startDelay = delay)
                fadeAlpha(rewards.rewardNames[i], duration = dur, startDelay = delay)
                fadeAlpha(rewards.rewardImages[i], duration = dur, startDelay = delay)
                fadeAlpha(rewards.rewardShadows[i], duration = dur, startDelay = delay)
            }
            Unit
        }
        1 -> rewards.findViewById<RewardCover>(2131297722)
        else -> {
            // Shadow views are looked up by their id names rewardShadow1..rewardShadow3
            val shadowViews = mutableListOf<ImageView>()
            for (i in 0 until 3) {
                val id = StringUtils.getViewId("rewardShadow" + (1 + i))
                shadowViews.add(rewards.findViewById(id))
            }
            // The list keeps slot order, with index i holding rewardShadow i+1.
            shadowViews
        }
    }
}
