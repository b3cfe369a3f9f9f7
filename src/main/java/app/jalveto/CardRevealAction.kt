/*
 * Shrinks nothing new: scales the cover at this index back to full size over 300 ms, then hands
 * off to ChooseFormationAction for that index.
 */
package app.jalveto

import app.ui4.ChooseFormationAction
import app.ui5.scaleWithDefaults

class CardRevealAction(
    val fragment: JalveToFragment,
    val index: Int,
) : () -> Unit {
    override fun invoke(): Unit {
        val rewardCoverViews = fragment.getRewardCoverViews()
        val coverView = rewardCoverViews[index]
        scaleWithDefaults(coverView, 1.0f, 300, null, null, null, ChooseFormationAction(index, 1, fragment))
    }
}
