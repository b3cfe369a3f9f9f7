/*
 * Fades out the gift icon, its reward cover and its label over 600 ms each, then applies the
 * single stored reward item through RewardUtils.
 */
package app.jalveto

import android.widget.ImageView
import android.widget.TextView
import app.cards.RewardItem2
import app.cards.RewardUtils
import app.data.wrapInList
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import com.jaldavan.madfut.customViews.RewardCover

class GiftRevealAction(
    val fragment: JalveToFragment,
    val scope: RewardItem2,
) : () -> Unit {
    override fun invoke(): Unit {
        val alpha = fragment.giftIcon.value as ImageView
        fadeAlpha(alpha, 600, null, null, 0.0f, false, null)
        val alpha2 = fragment.giftRewardCover.value as RewardCover
        fadeTo(alpha2, 600, null, null, 0.0f, true, false, null)
        val alpha3 = fragment.giftRewardLabel.value as TextView
        fadeTo(alpha3, 600, null, null, 0.0f, true, false, null)
        // applyRewards takes a list, so the one reward is wrapped into a one-element list first.
        RewardUtils.applyRewards(wrapInList(scope), null, 3)
    }
}
