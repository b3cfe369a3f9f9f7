/*
 * Tag 0 staggers the fade-ins of each reward's amount, name and image, then re-enables background
 * touch. Any other tag looks up the four rewardImage cover views.
 */
package app.ui2

import app.util.postDelayedOnMain
import app.ui3.fadeAlpha
import app.ui5.getViewId
import com.jaldavan.madfut.customViews.RewardCover

class RewardAnimLambda(val owner: RewardsDivisionView, val tag: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (tag) {
            // Fades the four rewards in one after another
            0 -> run {
                val duration = 600
                for (i in 0 until 4) {
                    // The delays are 300, 600, 900 and 1200 ms. The last 600 ms fade ends at 1800
                    // ms, which is when touch comes back.
                    val delay = i * 300 + 300
                    fadeAlpha(owner.rewardAmounts[i], duration, delay)
                    fadeAlpha(owner.rewardNames[i], duration, delay)
                    fadeAlpha(owner.rewardImages[i], duration, delay)
                }
                postDelayedOnMain(1800, RewardAmountsLambda(owner, 0))
                Unit
            }
            else -> Array(4) { "rewardImage" + (it + 1) }.map { owner.findViewById<RewardCover>(getViewId(it)) }
        }
}
